package com.belderex.bean;

/**
 * One row of a ranking list.
 */
public class RankInfo {
}
