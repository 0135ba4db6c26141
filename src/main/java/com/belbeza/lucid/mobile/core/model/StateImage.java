/*
 * Maps one row of state_image through ORMLite, tying an image described by the inherited BaseImage
 * fields to the State it belongs to.
 */
package com.belbeza.lucid.mobile.core.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belbeza.lucid.mobile.app.database.dao.StateImageDaoImpl;

@DatabaseTable(daoClass = StateImageDaoImpl.class, tableName = "state_image")
public class StateImage extends BaseImage {

    public static final String STATE_ID_FIELD = "state_id";

    /**
     * With foreign = true, ORMLite stores only the State's id in state_id, so a loaded StateImage
     * holds a State whose other fields stay unset unless it is refreshed.
     */
    @DatabaseField(foreign = true, columnName = STATE_ID_FIELD)
    private State state;

    public StateImage() {
    }

    public State getState() {
        return this.state;
    }

    public void setState(State state) {
        this.state = state;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("StateImage[");
        sb.append(new StringBuilder().append("id=").append(getId()).toString());
        sb.append(new StringBuilder().append(",caption=").append(this.caption).toString());
        sb.append(new StringBuilder().append(",filename=").append(this.filename).toString());
        sb.append(new StringBuilder().append(",position=").append(this.position).toString());
        sb.append(new StringBuilder().append(",state_id=").append(this.state != null ? this.state.getId() : -1).toString());
        sb.append("]");
        return sb.toString();
    }
}
