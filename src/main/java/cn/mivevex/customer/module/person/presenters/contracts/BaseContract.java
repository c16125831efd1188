/*
 * Presenter contract for profile editing: setters collect avatar path, name, birthday and sex, and
 * saveProfile saves them.
 */
package cn.mivevex.customer.module.person.presenters.contracts;

import cn.mivevex.customer.module.base.Presenter;

/**
 * Presenter contract of the profile screen.
 */
public interface BaseContract extends Presenter<BaseViewContract> {
    void saveProfile();

    void setAvatarPath(String filePath);

    void setName(String name);

    void setBirthday(long birthday);

    void setSex(int sex);
}
