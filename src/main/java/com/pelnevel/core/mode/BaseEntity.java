package com.pelnevel.core.mode;

import java.io.Serializable;

/**
 * 可序列化实体的标记接口
 */
public interface BaseEntity extends Serializable {

}
