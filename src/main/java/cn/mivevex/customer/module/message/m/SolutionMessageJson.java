/*
 * Solution card body for a message: a solutionId and a name. getId returns solutionId, not a
 * separate id.
 */
package cn.mivevex.customer.module.message.m;

import com.pelnevel.core.mode.BaseEntity;

public class SolutionMessageJson implements BaseEntity {

    public int solutionId;
    public String name;

    public SolutionMessageJson(int solutionId, String name) {
        this.solutionId = solutionId;
        this.name = name;
    }

    public int getId() {
        return solutionId;
    }
}
