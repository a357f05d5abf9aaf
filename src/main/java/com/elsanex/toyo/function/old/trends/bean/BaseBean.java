/*
 * Serializable base type with a fixed serialVersionUID for the bean classes extending it.
 */
package com.elsanex.toyo.function.old.trends.bean;

import java.io.Serializable;

/**基类*/
public class BaseBean implements Serializable{

    private static final long serialVersionUID = 1L;

}
