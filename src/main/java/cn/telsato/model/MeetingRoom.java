/*
 * Serializable meeting room with a numeric id, which Meeting's roomId refers to, a display name
 * and an address string, all stored as given.
 */
package cn.telsato.model;

/**
 * 会议室
 */
public class MeetingRoom extends BaseModel {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String address;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
