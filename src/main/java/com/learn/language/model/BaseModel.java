/*
 * Empty common supertype, letting callbacks such as onDataReady accept lists of any model.
 */
package com.learn.language.model;

public class BaseModel {
}
