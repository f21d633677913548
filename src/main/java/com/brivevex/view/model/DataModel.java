/*
 * An empty class with no fields or methods.
 */
package com.brivevex.view.model;

public class DataModel {
}
