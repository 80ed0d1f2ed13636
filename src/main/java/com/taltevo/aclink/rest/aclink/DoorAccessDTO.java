/*
 * Plain bean for one door access entry: its id, internal name, display name and creation time.
 * ListDoorAccessResponse holds a list of these, and the getters return the stored objects
 * themselves.
 */
package com.taltevo.aclink.rest.aclink;

import java.sql.Timestamp;

public class DoorAccessDTO {
    private Long id;
    private String name;
    private String displayName;
    private Timestamp createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }
}
