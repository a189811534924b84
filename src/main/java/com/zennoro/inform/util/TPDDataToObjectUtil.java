package com.zennoro.inform.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.log4j.Logger;

/**
 * Utility class to get JavaBeans getter/setter methods and create objects
 * based on text.
 * 
 * 
 */
public abstract class TPDDataToObjectUtil {
	/** Logger. **/
	static Logger m_logger = Logger.getLogger(TPDDataToObjectUtil.class
			.getName());

	/**
	 * Searches the class and its super-classes for a method by a given name.
	 * The parameter are ignored, so it must be certain there is a unique method
	 * name.
	 * 
	 * @param cls
	 *            the class whose methods will be searched.
	 * @param methodName
	 *            the name of the method to search.
	 * 
	 * @return the Method object when found, null otherwise.
	 */
	public static Method findMethod(final Class<?> cls, final String methodName) {
		Method method = null;

		try {
			method = null;
			// getMethods lists only public methods, inherited ones included. The first name match
			// wins and the array order is unspecified, so an overloaded name gives an arbitrary
			// one.
			Method[] methods = cls.getMethods();
			for (int i = 0; i < methods.length; i++) {
				if (methods[i].getName().equals(methodName)) {
					method = methods[i];

					break;
				}
			}
		} catch (NullPointerException ne) {
			// A null cls is logged and yields null instead of throwing.
			m_logger.error("INTERNAL ERROR: Paramater 'cls' is NULL", ne);
		}

		return method;
	}

	/**
	 * Utility method to find get the Class by name and create a new instance of
	 * it. This does not support retrieving non-public versions of the class or
	 * using the constructor that takes parameters.
	 * 
	 * @param classname
	 *            the name of the class.
	 * 
	 * @return the created object.
	 */
	public static Object createObject(final String classname) {
		try {
			// Needs a public no-argument constructor; lookup and access failures are logged and
			// null is returned.
			return Class.forName(classname).newInstance();
		} catch (InstantiationException ine) {
			m_logger.error("INTERNAL ERROR: Could not create an object "
					+ "from class name: " + classname, ine);
		} catch (IllegalAccessException ie) {
			m_logger.error("INTERNAL ERROR: Could not create an object "
					+ "from class name: " + classname, ie);
		} catch (ClassNotFoundException ce) {
			m_logger.error("INTERNAL ERROR: Could not create an object "
					+ "from class name: " + classname, ce);
		}

		return null;
	}

	/**
	 * Utility method to find get the Class by name and create a new instance of
	 * it, using the public constructor that takes one parameter of the exact
	 * runtime class of the given parameter.
	 * 
	 * @param classname
	 *            the name of the class.
	 * @param param
	 *            the constructor parameter.
	 * 
	 * @return the created object.
	 */
	public static Object createObject(final String classname,
			final Object param) {
		try {
			Class<?> cls = Class.forName(classname);
			// getConstructor matches parameter types exactly. A constructor declared with a
			// supertype or interface of param's class is not found, and null is returned.
			Constructor<?> c = cls.getConstructor(new Class[] { param.getClass() });

			return c.newInstance(new Object[] { param });
		} catch (InvocationTargetException te) {
			m_logger.error("INTERNAL ERROR: Could not create an object "
					+ "from class name: " + classname, te);
		} catch (InstantiationException ine) {
			m_logger.error("INTERNAL ERROR: Could not create an object "
					+ "from class name: " + classname, ine);
		} catch (IllegalAccessException ie) {
			m_logger.error("INTERNAL ERROR: Could not create an object "
					+ "from class name: " + classname, ie);
		} catch (ClassNotFoundException ce) {
			m_logger.error("INTERNAL ERROR: Could not create an object "
					+ "from class name: " + classname, ce);
		} catch (NoSuchMethodException me) {
			m_logger.error("INTERNAL ERROR: Could not create an object "
					+ "from constructor of class: " + classname, me);
		}

		return null;
	}

	/**
	 * Utility method to create an object through its constructor that takes
	 * a String and four Booleans. An empty string is passed as the String.
	 * 
	 * @param classname
	 *            the name of the class.
	 * 
	 * @return the created object.
	 */
	public static Object createObject(final String classname,
			final boolean param1, final boolean param2,
			final boolean param3, final boolean param4) {
		try {
			Class<?> cls = Class.forName(classname);
			// The constructor must declare Boolean wrapper parameters; the boolean arguments are
			// autoboxed to match, and a constructor taking primitive boolean is not found.
			Constructor<?> c = cls.getConstructor(new Class[] { String.class,
					Boolean.class, Boolean.class, Boolean.class, Boolean.class });

			return c.newInstance(new Object[] { "",
					param1, param2,
					param3, param4 });
		} catch (InvocationTargetException te) {
			m_logger.error("INTERNAL ERROR: Could not create an object "
					+ "from class name: " + classname, te);
		} catch (InstantiationException ine) {
			m_logger.error("INTERNAL ERROR: Could not create an object "
					+ "from class name: " + classname, ine);
		} catch (IllegalAccessException ie) {
			m_logger.error("INTERNAL ERROR: Could not create an object "
					+ "from class name: " + classname, ie);
		} catch (ClassNotFoundException ce) {
			m_logger.error("INTERNAL ERROR: Could not create an object "
					+ "from class name: " + classname, ce);
		} catch (NoSuchMethodException me) {
			m_logger.error("INTERNAL ERROR: Could not create an object "
					+ "from constructor of class: " + classname, me);
		}

		return null;
	}

}
