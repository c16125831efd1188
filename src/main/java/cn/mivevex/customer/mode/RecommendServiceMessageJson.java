package cn.mivevex.customer.mode;

/**
 * Body of a message in which the doctor recommends one of his services (bType 4).
 */
public class RecommendServiceMessageJson implements BaseEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
