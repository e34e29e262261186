/*
 * Wraps a list of ExpressBean kept in the field data but exposed through accessors named
 * expresses.
 */
package com.lordavik.salary.bean.life;

import java.io.Serializable;
import java.util.List;

public class ExpressResp implements Serializable{
	private List<ExpressBean> data;

	public List<ExpressBean> getExpresses() {
        return data;
    }

    public void setExpresses(List<ExpressBean> expresses) {
        this.data = expresses;
    }
}
