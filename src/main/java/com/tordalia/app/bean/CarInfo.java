/*
 * Serializable car entry with an object id and a plate number; getLpnoName returns the plate as
 * the car's display name.
 */
package com.tordalia.app.bean;

import java.io.Serializable;

public class CarInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String objId;
	public String lpno;

	public String getLpnoName() {
		return lpno;
	}
}
