package com.zennoro.inform.ui.swingx.panel;

import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

/**
 * Simple class to used as wrapper for the name value pair.
 */
public class TPDNameValuePair {

	private String m_nameKey = null;
	private Object m_value = null;
	/**
	 * The four-argument constructor always overwrites this default with the given type, including
	 * null.
	 */
	private TPDColumnType m_type = TPDColumnType.TEXT;
	private boolean m_isNameKey = true;

	/**
	 * Create an instance of this object.
	 * @param nameKey Name key used to describe the value.
	 * @param value Value for the nameKey.
	 */
	public TPDNameValuePair(String nameKey, Object value){
		this(nameKey, value, TPDColumnType.TEXT); 
	}

	/**
	 * Create an instance of this object.
	 * @param nameKey Name key used to describe the value.
	 * @param value Value for the nameKey.
	 * @param valueType Column type of the value.
	 */
	public TPDNameValuePair(String nameKey, Object value, TPDColumnType valueType){
		this(nameKey, value, valueType, true);
	}

	/**
	 * Create an instance of this object.
	 * @param nameKey Name key used to describe the value.
	 * @param value Value for the nameKey.
	 * @param valueType Column type of the value.
	 * @param isNameKey True if the nameKey is a property key.
	 */
	public TPDNameValuePair(String nameKey, Object value, TPDColumnType valueType, boolean isNameKey){
		m_nameKey = nameKey;
		m_value = value;
		m_type = valueType;
		// Values are stored as given, with no checks.
		m_isNameKey = isNameKey;
	}

	/**
	 * @return Localized name if the name is a property key, otherwise the literal name.
	 */
	public String getName(){
		// The key is localized on every call. With isNameKey false, the string is shown as is.
		return m_isNameKey ? TPDI18N.getString(m_nameKey) : m_nameKey;
	}

	/**
	 * @return Value for the name pair.
	 */
	public Object getValue(){
		return m_value;
	}

	/**
	 * @param value New value for the name value pair.
	 */
	public void setValue(Object value){
		m_value = value;
	}

	/**
	 * @return Column type for the pair.
	 */
	public TPDColumnType getType(){
		return m_type;
	}

	/**
	 * @param valueType New type to associate with name value pair.
	 */
	public void setType(TPDColumnType valueType){
		m_type = valueType;
	}

	/**
	 * Return a string representation of this object.
	 */
	@Override
	public String toString(){
		// Shows the raw key rather than the localized name.
		StringBuilder b = new StringBuilder();
		b.append("[m_nameKey=")
		.append(m_nameKey)		
		.append(",")
		.append("m_value=")
		.append(m_value)
		.append(",")
		.append("m_type=")
		.append(m_type)
		.append(",")
		.append("m_isNameKey=")
		.append(m_isNameKey)
		.append("]");
		return b.toString();
	}
}
