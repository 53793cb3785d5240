package com.belderex.bean;

import java.io.Serializable;

/**
 * One node (chapter video) of a course.
 */
public class Node implements Serializable {
}
