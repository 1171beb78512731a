package com.garderio.app_sjzj.entity.area;

import java.io.Serializable;

/**
 * One district of the region picker: a numeric code as text and a name.
 */
public class Area implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
