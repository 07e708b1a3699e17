/*
 * Copies an object by writing it to a byte array and reading it back.
 */
package com.dorrolin.icop.support.pub.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Deep copies through Java serialization, so child lists of the copy are new objects too.
 */
public class CloneUtil {

	/**
	 * Every object reachable from obj must be serializable, or writeObject throws
	 * NotSerializableException; transient fields come back at their defaults, and null returns
	 * null.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Serializable> T deepCloneObject(T obj) throws IOException, ClassNotFoundException {
		if (obj == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bos)) {
			out.writeObject(obj);
		}
		// The first try block closes the output stream, which flushes its buffer before
		// toByteArray is read.
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()))) {
			return (T) in.readObject();
		}
	}
}
