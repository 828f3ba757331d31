/*
 * Raw-typed ArrayList subclass that adds no members of its own.
 */
package com.Galvinor.widgets;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class SerializableArrayList extends ArrayList
{

}
