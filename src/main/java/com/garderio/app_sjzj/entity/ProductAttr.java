package com.garderio.app_sjzj.entity;

import java.io.Serializable;

/**
 * A product attribute. Nothing reads its content.
 */
public class ProductAttr implements Serializable {

    private static final long serialVersionUID = 1L;
}
