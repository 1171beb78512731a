/*
 * Declares no fields; it only carries its serialization version.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;

public class HomePageInfo  implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
}
