/*
 * Fills Java objects by reflection from nested ArrayList data, guided by dom4j mapping elements
 * that name setter methods and where each value sits in the data. setObjectData and
 * setMultiObjectData are the entry points: they check an element's version-min/version-max range
 * against m_curVersion, then run per-kind passes (simple, typexlat, complex, class, set, list),
 * each of which skips child elements outside the version range. Simple values go through
 * getArgument, which picks a conversion from the type attribute or from the setter's parameter
 * type; typexlat values are matched against the m_typesXlat table. Complex, class, set and list
 * passes create child objects, fill them recursively through the same passes, and hand them to a
 * setter on the parent. Setters are looked up by name alone through findMethod.
 */
package com.zennoro.inform.comm.cli;

import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.base.TPDVersion;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.data.comm.TPDCommInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Element;

public abstract class TPDCliObjectTranslator extends TPDCliClient {
	/**
	 * Binary unit sizes used by the byte conversions in getArgument: KB is 1024 and MB is
	 * 1024*1024 = 1048576.
	 */
	private final static long KB 	= 1024;
	private final static long MB 	= KB*KB;
	/**
	 * Instance flag that must be true, as well as the logger's debug level, before the
	 * per-property debug lines in setSet, setList, setSimpleProperty and setTypeXlatProperty are
	 * written; it starts false and nothing in this class changes it.
	 */
	private boolean SHOW_DEBUG 		= false;

	public TPDCliObjectTranslator(TPDCommInfo server) {
		super(server,false);
	}
	/**
	 * Returns the first public method, inherited ones included, whose name matches, or null when
	 * none does. Parameter types are not compared, so with overloaded setters the one chosen
	 * depends on the order Class.getMethods returns, which that API does not specify.
	 */
	protected Method findMethod(Class cls,String methodName) {
		Method methods[] = cls.getMethods();
		for(int i = 0;i<methods.length;i++) {
			if(methods[i].getName().equals(methodName)) {
				return methods[i];
			}
		}
		return null;
	}
	/**
	 * Populates obj in place from list using the class definition element. When the current
	 * version is below version-min or above version-max it returns and the caller's object is left
	 * unfilled. The passes run in a fixed order: simple, typexlat, complex, class, set, then list;
	 * a later pass that calls the same setter as an earlier one overwrites its value.
	 */
	protected void setObjectData(Object obj,ArrayList list,Element classElem) {
		String minVersion   = classElem.attributeValue("version-min");
		String maxVersion   = classElem.attributeValue("version-max");
		if((minVersion != null) && (m_curVersion.compareBase(minVersion) < 0)) {
			obj = null;
			return;
		}
		if((maxVersion != null) && (m_curVersion.compareBase(maxVersion) > 0)) {
			obj = null;
			return;
		}
		
		/* Set all simple properties */
		setSimple(obj, list, null, classElem);
		
		/* Set all typexlat properties */
		setTypeXlat(obj, list, null, classElem);
		
		/* Set all complex properties */
		setComplex(obj, list, classElem);

		/* Set all class properties */
		setClass(obj, list, classElem);

		/* Set all set properties */
		setSet(obj, list, classElem);

		/* Set all list properties */
		setList(obj, list, classElem);
	}
	/**
	 * Creates and populates an object whose concrete class is chosen at run time. It returns null
	 * when the element's version range excludes the current version or when no super-class entry
	 * matches; on any exception it logs and returns whatever object was created so far, possibly
	 * partly populated.
	 */
	protected Object setMultiObjectData(ArrayList list,Element multiClassElem) {
		Object object = null;
		String minVersion   = multiClassElem.attributeValue("version-min");
		String maxVersion   = multiClassElem.attributeValue("version-max");
		if((minVersion != null) && (m_curVersion.compareBase(minVersion) < 0)) {
			return null;
		}
		if((maxVersion != null) && (m_curVersion.compareBase(maxVersion) > 0)) {
			return null;
		}
		try {
			// base-class is used only by name, to look up the definition that supplies the shared
			// properties filled before the derived ones.
			Class baseClass = Class.forName(multiClassElem.attributeValue("base-class"));
			
			/* Get super class name */
			Element supersElem 	= multiClassElem.element("super-classes");
			// ifc-name and ifc-property locate the discriminating value in the data; its text
			// selects which super-class entry, and so which concrete class, is instantiated.
			String supersIfcName= supersElem.attributeValue("ifc-name");
			String supersIfcProp= supersElem.attributeValue("ifc-property");

			/* Get the value of inheriting class property */
			String supersProp   = getString(list,supersIfcName,supersIfcProp);

			/* Find the super-class entry */
			Iterator supersIt	= supersElem.elementIterator("super-class");
			while(supersIt.hasNext()) {
				Element temp    = (Element)supersIt.next();
				String value    = temp.attributeValue("value");
				// Case-insensitive match: a value attribute of "disk" selects the entry when the
				// data holds "DISK". The first matching entry wins and its class needs an
				// accessible no-argument constructor. A null value attribute or null data value
				// throws here and lands in the catch below.
				if(value.toUpperCase().equals(supersProp.toUpperCase())) {
					String clsName = temp.attributeValue("class-name");
					object          = Class.forName(clsName).newInstance();
					break;
				}
			}
			if(object == null) {
				m_logger.error(getIpAddress() + ": Invalid XML: " +
						"Failed to find super-class element " +
						"for " + supersIfcProp + "=" + supersProp);
				return object;
			}

			/* Set all data in the base class */
			Element baseElem	= TPDTclMappingXMLReader.getInstance().getClassDefinition(baseClass.getName(),true);
			if(baseElem != null) {
				/* Set all simple properties */
				setSimple(object, list, null, baseElem);
				
				/* Set all typexlat properties */
				setTypeXlat(object, list, null, baseElem);
				
				/* Set all complex properties */
				setComplex(object, list, baseElem);
	
				/* Set all class properties */
				setClass(object, list, baseElem);
			}
			
			/* Set all data in the derived class */
			Element derivedElem	= TPDTclMappingXMLReader.getInstance().getClassDefinition(object.getClass().getName(),false);
			// The derived pass runs after the base pass, so any setter named by both definitions
			// ends up with the derived value. A missing derived definition is reported below but
			// the object still comes back with its base properties.
			if(derivedElem != null) {
				/* get main ifc name if present */
				String mainIfcName = null;
				// main-ifc-name, when present, is handed to the simple and typexlat passes so
				// their sub-list lookups use it instead of each property's own ifc-name.
				Attribute ifcNameAttr = derivedElem.attribute("main-ifc-name");
				if(ifcNameAttr != null) {
					mainIfcName = ifcNameAttr.getValue();
				}

				/* get data list name if present */
				ArrayList clsList=null;
				// When list-name is present the derived properties read from that sub-list, looked
				// up under main-ifc-name; otherwise they read from the same list as the base pass.
				Attribute listAttr = derivedElem.attribute("list-name");
				if(listAttr != null) {
					String listName = listAttr.getValue();
					clsList  = getArray(list,mainIfcName,listName);
				}
				else {
					clsList = list;
				}
				
				/* Set all simple properties */
				setSimple(object, clsList, mainIfcName, derivedElem);
				
				/* Set all typexlat properties */
				setTypeXlat(object, clsList, mainIfcName, derivedElem);
				
				/* Set all complex properties */
				setComplex(object, clsList, derivedElem);

				/* Set all class properties */
				setClass(object, clsList, derivedElem);
			}
			else {
				// The object is returned even here, carrying only what the base pass set.
				m_logger.error(getIpAddress() + ": Invalid XML: " +
						"Failed to find class element " +
						"for " + object.getClass().getName());
				return object;
			}
		}
		catch(Exception ex) {
			m_logger.error(getIpAddress() + ": Failed to set multi inhereted object", ex);
		}
		return object;
	}
	/**
	 * Applies every property-simple child whose version range includes the current version;
	 * children outside the range are skipped silently and the rest still run.
	 */
	private void setSimple(Object obj,ArrayList list,String mainIfcName,Element classElem) {
		Iterator simpleProps       	= classElem.elementIterator("property-simple");
		if(simpleProps != null) {
			while(simpleProps.hasNext()) {
				Element elem        = (Element)simpleProps.next();
				String minVersion   = elem.attributeValue("version-min");
				String maxVersion   = elem.attributeValue("version-max");
				if(((minVersion != null) && (m_curVersion.compareBase(minVersion) < 0)) ||
				   ((maxVersion != null) && (m_curVersion.compareBase(maxVersion) > 0))) {
					continue;
				}
				setSimpleProperty(obj,list,mainIfcName,elem);
			}
		}
	}	
	/**
	 * Version-gated pass over property-typexlat children, each handled by setTypeXlatProperty with
	 * the same mainIfcName.
	 */
	private void setTypeXlat(Object obj,ArrayList list,String mainIfcName,Element classElem) {
		Iterator typeProps       	= classElem.elementIterator("property-typexlat");
		if(typeProps != null) {
			while(typeProps.hasNext()) {
				Element elem        = (Element)typeProps.next();
				String minVersion   = elem.attributeValue("version-min");
				String maxVersion   = elem.attributeValue("version-max");
				if(((minVersion != null) && (m_curVersion.compareBase(minVersion) < 0)) ||
				   ((maxVersion != null) && (m_curVersion.compareBase(maxVersion) > 0))) {
					continue;
				}
				setTypeXlatProperty(obj,list,mainIfcName,elem);
			}
		}
	}	
	/**
	 * Version-gated pass over property-complex children; each builds a child object through
	 * setComplexProperty, which can recurse back here for nested complex properties.
	 */
	private void setComplex(Object obj,ArrayList list,Element classElem) {
		Iterator complexProps		= classElem.elementIterator("property-complex");
		if(complexProps != null) {
			while(complexProps.hasNext()) {
				Element elem		= (Element)complexProps.next();
				String minVersion   = elem.attributeValue("version-min");
				String maxVersion   = elem.attributeValue("version-max");
				if(((minVersion != null) && (m_curVersion.compareBase(minVersion) < 0)) ||
				   ((maxVersion != null) && (m_curVersion.compareBase(maxVersion) > 0))) {
					continue;
				}
				setComplexProperty(obj,list,elem);
			}
		}
	}
	/**
	 * Version-gated pass over property-class children, each handled by setClassProperty.
	 */
	private void setClass(Object obj,ArrayList list,Element classElem) {
		Iterator classProps			= classElem.elementIterator("property-class");
		if(classProps != null) {
			while(classProps.hasNext()) {
				Element elem        = (Element)classProps.next();
				String minVersion   = elem.attributeValue("version-min");
				String maxVersion   = elem.attributeValue("version-max");
				if(((minVersion != null) && (m_curVersion.compareBase(minVersion) < 0)) ||
				   ((maxVersion != null) && (m_curVersion.compareBase(maxVersion) > 0))) {
					continue;
				}
				setClassProperty(obj,list,elem);
			}
		}
	}
	/**
	 * Builds a java.util.Set of child objects for each version-eligible property-set and passes it
	 * to the parent setter named by method-name. Each element of the sub-list is itself a row list
	 * that fills one new instance of class-name through setObjectData.
	 */
	private void setSet(Object obj,ArrayList list,Element classElem) {
		Iterator setProps			= classElem.elementIterator("property-set");
		if(setProps != null) {
			while(setProps.hasNext()) {
				Element setElem		= (Element)setProps.next();
				String minVersion   = setElem.attributeValue("version-min");
				String maxVersion   = setElem.attributeValue("version-max");
				if(((minVersion != null) && (m_curVersion.compareBase(minVersion) < 0)) ||
                   ((maxVersion != null) && (m_curVersion.compareBase(maxVersion) > 0))) {
					continue;
				}
				String setClassName	= setElem.attributeValue("class-name");
				String setIfcName	= setElem.attributeValue("ifc-name");
				String setListName 	= setElem.attributeValue("list-name");
				String methodName 	= setElem.attributeValue("method-name");
				
				if(SHOW_DEBUG && m_logger.isDebugEnabled()) {
					m_logger.debug("methodName=" + methodName + ";setClassName=" + setClassName + ";setIfcName=" + setIfcName + ";setListName=" + setListName);
				}
	
				/* Get the list of objects */
				ArrayList setList = getArray(list,setIfcName,setListName);
				// A missing sub-list, or a missing class definition just below, skips this
				// property without logging.
				if(setList == null) {
					continue;
				}
	
				/* Find definition for the object in TPDTclMappingXMLReader */
				Element setClassElem = TPDTclMappingXMLReader.getInstance().getClassDefinition(setClassName,false);
				if(setClassElem == null) {
					continue;
				}
	
				/* create the object */
				Class setClass=null;
				// If the class cannot be loaded setClass stays null; each row below then fails
				// inside the per-row try and is logged, the set stays empty and the setter is not
				// called.
				try {
					setClass = Class.forName(setClassName);
				}
				catch(Exception ex) {
					m_logger.error(getIpAddress() + ": Failed to create class " + setClassName);
				}
			
				/* populate all objects in the list */
				Set<Object> set = Collections.synchronizedSet(new HashSet<Object>());
				// Synchronized HashSet: objects that are equal under their equals/hashCode
				// collapse into one, so the set can hold fewer objects than the sub-list has rows,
				// and iteration order is not row order. Each object's auto index is its row
				// position, 0 for the first row.
				for (int i = 0; i < setList.size(); i++) {
					ArrayList objList = (ArrayList)setList.get(i);
					// A failing row is logged and skipped; the remaining rows are still built.
					try {
						Object setObj = setClass.newInstance();
						setObjectData(setObj,objList,setClassElem);
						/* Set auto index after setting all properties to make sure that index is not overwritten */
						setAutoIndex(setObj, setClassElem, i);
						set.add(setObj);
					}
					catch(Exception ex) {
						m_logger.error(getIpAddress() + ": Failed to create instance " + setClass);
					}
				}
				
				/* invoke parent class set method */
				if(set.size() == 0) {
					// An empty result leaves the parent's setter uncalled, so the parent keeps
					// whatever value it had.
					continue;
				}
				// The setter is found by name only; its parameter must accept a Set or invoke
				// throws, which is logged as a warning.
				Method method = findMethod(obj.getClass(),methodName);
				if(method == null) {
					m_logger.warn(getIpAddress() + ": Failed to find " + obj.getClass().getName() + "."
							+ methodName);
					continue;
				}
				try {
					Object[] args = {set};
					method.invoke(obj,args);
				}
				catch(Exception ex) {
					m_logger.warn(getIpAddress() + ": Failed to invoke " + obj.getClass().getName() + "."
							+ method.getName(),ex);
				}
			}
		}
	}
	/**
	 * Same flow as setSet but collects a java.util.List that keeps row order. With multiple-lists
	 * set to true, rows come from the current list itself, starting at the index getIfcIndex
	 * returns for ifc-name and list-name, instead of from a separate sub-list.
	 */
	private void setList(Object obj,ArrayList list,Element classElem) {
		Iterator listProps			= classElem.elementIterator("property-list");
		if(listProps != null) {
			while(listProps.hasNext()) {
				Element listElem	= (Element)listProps.next();
				
				String minVersion   = listElem.attributeValue("version-min");
				String maxVersion   = listElem.attributeValue("version-max");
				if(((minVersion != null) && (m_curVersion.compareBase(minVersion) < 0)) ||
				   ((maxVersion != null) && (m_curVersion.compareBase(maxVersion) > 0))) {
					continue;
				}
				String listClassName= listElem.attributeValue("class-name");
				String listIfcName  = listElem.attributeValue("ifc-name");
				String listListName = listElem.attributeValue("list-name");
				String methodName 	= listElem.attributeValue("method-name");
				String multListsStr	= listElem.attributeValue("multiple-lists");
				boolean multLists	= false;
				// Any letter case of "true" enables it; any other value or a missing attribute
				// leaves it false.
				if((multListsStr != null) && (multListsStr.equalsIgnoreCase("true"))) {
					multLists	= true;
				}
				
				if(SHOW_DEBUG && m_logger.isDebugEnabled()) {
					m_logger.debug("methodName=" + methodName + ";listClassName=" + listClassName + ";listIfcName=" + listIfcName + ";listListName=" + listListName);
				}
				
				/* Get the list of objects */
				int startIndex=0;
				if(multLists) {
					startIndex	= getIfcIndex(listIfcName, listListName);
				}
				
				ArrayList listList = null;
				if(multLists) {
					listList = list;
				}
				else {
					listList = getArray(list,listIfcName,listListName);
				}
				
				if(listList == null) {
					continue;
				}
	
				/* Find definition for the object in TPDTclMappingXMLReader */
				Element listClassElem   = TPDTclMappingXMLReader.getInstance().getClassDefinition(listClassName,false);
				if(listClassElem == null) {
					continue;
				}
	
				/* create the object */
				Class listClass=null;
				try {
					listClass = Class.forName(listClassName);
				}
				catch(Exception ex) {
					m_logger.error(getIpAddress() + ": Failed to create class " + listClassName);
				}
			
				/* populate all objects in the list */
				List<Object> allList = Collections.synchronizedList(new ArrayList<Object>());
				// Rows before startIndex are ignored, and the auto index is the position in the
				// whole list: with startIndex 3 the first object gets index 3 and the next 4.
				for (int i = startIndex; i < listList.size(); i++) {
					ArrayList objList = (ArrayList)listList.get(i);
					try {
						Object listObj = listClass.newInstance();
						setObjectData(listObj,objList,listClassElem);
						/* Set auto index after setting all properties to make sure that index is not overwritten */
						setAutoIndex(listObj, listClassElem, i);
						allList.add(listObj);
					}
					catch(Exception ex) {
						m_logger.error(getIpAddress() + ": Failed to create instance " + listClass);
					}
				}
				
				/* invoke parent class list method */
				if(allList.size() == 0) {
					// As in setSet, an empty list means the parent setter is not invoked.
					continue;
				}
				Method method = findMethod(obj.getClass(),methodName);
				if(method == null) {
					m_logger.warn(getIpAddress() + ": Failed to find " + obj.getClass().getName() + "."
							+ methodName);
					continue;
				}
				try {
					Object[] args = {allList};
					method.invoke(obj,args);
				}
				catch(Exception ex) {
					m_logger.warn(getIpAddress() + ": Failed to invoke " + obj.getClass().getName() + "."
							+ method.getName(),ex);
				}
			}
		}
	}
	/**
	 * Stores a row position on the object through the setter named by the definition's
	 * property-autoindex child. Nothing happens when that child is absent or its version range
	 * excludes the current version.
	 */
	private void setAutoIndex(Object obj,Element elem, int index) {

		Element indexElem		= elem.element("property-autoindex");
		if(indexElem != null) {
			String minVersion   = indexElem.attributeValue("version-min");
			String maxVersion   = indexElem.attributeValue("version-max");
			if(((minVersion != null) && (m_curVersion.compareBase(minVersion) < 0)) ||
			   ((maxVersion != null) && (m_curVersion.compareBase(maxVersion) > 0))) {
					return;
			}
			Class objClass  = obj.getClass();
			String methodName = indexElem.attributeValue("method-name");
	
			/* Get the appropriate parameter type */
			Method method = findMethod(objClass,methodName);
			if(method == null) {
				m_logger.warn(getIpAddress() + ": Failed to find " + objClass.getName() + "."
						+ methodName);
				return;
			}
	
			// index is boxed to an Integer; Method.invoke unboxes it for a primitive parameter and
			// may widen it, for example to long, while an incompatible parameter type makes invoke
			// throw, which is logged.
			Object[] args = {index};
			
			/* invoke method */
			try {
				method.invoke(obj,args);
			}
			catch(Exception ex) {
				m_logger.warn(getIpAddress() + ": Failed to invoke " + objClass.getName() + "."
						+ method.getName(),ex);
			}
		}
	}
	
	/**
	 * Builds one child object from the setter's single parameter type, fills it from a chosen data
	 * list and passes it to the setter named by method-name on topObj.
	 */
	private void setComplexProperty(Object topObj,ArrayList list,Element propElem) {
		
		/* check for conditional element */
		Element condition			= propElem.element("condition");
		// Optional guard: the property applies only when the condition's ifc-property, read from
		// the MAIN list or from the named sub-list, equals value exactly and case-sensitively. A
		// value missing from the data never matches, so the property is skipped. The condition's
		// list-name and value attributes must be present, or a NullPointerException is thrown.
		if(condition != null) {
			ArrayList condList=null;
			String condListName = condition.attributeValue("list-name");
			String condIfcName 	= condition.attributeValue("ifc-name");
			String condIfcPropName = condition.attributeValue("ifc-property");
			String condValue	= condition.attributeValue("value");
			if(condListName.equals("MAIN")) {
				condList = list;
			}
			else {
				condList = getArray(list,condIfcName,condListName);
			}
			String temp = getString(condList,condIfcName,condIfcPropName);
			if(!condValue.equals(temp)) {
				return;
			}
		}
		
		/* get method name */
		String methodName 		= propElem.attributeValue("method-name");
		
		//Main IfcName
		String mainIfcName = null;
		String listName = null;
		Attribute attr=null;
		ArrayList dataList=null;
		attr 	= propElem.attribute("main-ifc-name");
		
		if (attr != null) {
			mainIfcName = attr.getValue();
		}
		// list-name with main-ifc-name selects a sub-list; list-name alone throws a
		// RuntimeException that setComplex does not catch, so it also ends the remaining passes
		// for the current object; neither attribute means the parent's list is used.
		Attribute lattr	= propElem.attribute("list-name");
		if( lattr != null) {
			listName = lattr.getValue();
		}
		/* Get dataList to populate complex property */
		if((listName != null) && (mainIfcName != null)) {
			dataList  = getArray(list, mainIfcName, listName);
		} else if ((listName != null) && (mainIfcName == null)) {
			throw new RuntimeException(methodName + " complex tag missing main-ifc-name attribute");
		} else {
			dataList = list;
		}

		/* don't proceed if criteria is not met */
		if(dataList == null || dataList.size()==0) {
			// An empty or missing data list leaves the setter uncalled, so an absent section in
			// the data produces no child object.
			return;
		}

		/* Get the class object */
		Class topObjClass		= topObj.getClass();
		
		/* Get the appropriate parameter type */
		Method method 	= findMethod(topObjClass,methodName);
		if(method == null) {
			m_logger.warn(getIpAddress() + ": Failed to find " + topObjClass.getName() + "."
					+ methodName);
			return;
		}
		// The child's type is the setter's only parameter type, which needs an accessible
		// no-argument constructor; any other number of parameters is logged and skipped.
		Class[] params 			= method.getParameterTypes();
		if((params == null) || (params.length != 1)) {
			m_logger.warn(getIpAddress() + ": Only 1 param is expected for " + method.getName());
			return;
		}
		/* create instance of the object */
		Object paramObj 			= null;
		try {
			paramObj 				= params[0].newInstance();
		}
		catch(Exception ex) {
			m_logger.warn(ex.getMessage(),ex);
			return;
		}
		
		/* Set all simple properties */
		setSimple(paramObj,dataList,mainIfcName,propElem);
		
		/* Set all typexlat properties */
		setTypeXlat(paramObj,dataList,mainIfcName,propElem);
		
		/* Set all set properties */
		setSet(paramObj,dataList,propElem);
		
		/* Set all list properties */
		setList(paramObj,dataList,propElem);
		
		/* Set all complex properties */
		setComplex(paramObj,dataList,propElem);

		/* invoke method */
		try {
			// The setter runs only after the child has been filled from propElem's own nested
			// elements in the order simple, typexlat, set, list, then complex; property-class
			// children are not applied at this level.
			Object[] args		= {paramObj};
			method.invoke(topObj,args);
		}
		catch(Exception ex) {
			m_logger.warn(getIpAddress() + ": Failed to invoke " + method.getName(),ex);
		}
	}
	/**
	 * Fills a child object from a nested list and passes it to the setter. The data is found in
	 * two steps: an optional list-name sub-list under ifc-name, then inside that the list held
	 * under ifc-property.
	 */
	private void setClassProperty(Object topObj,ArrayList list,Element propElem) {
		String ifcName 			= propElem.attributeValue("ifc-name");
		String ifcProp 			= propElem.attributeValue("ifc-property");
		String methodName 		= propElem.attributeValue("method-name");
		
		String listName = null;
		ArrayList classList=null;
		Attribute lattr	= propElem.attribute("list-name");
		if( lattr != null) {
			listName = lattr.getValue();
		}
		/* Get classList to populate class property */
		if(listName != null) {
			classList  = getArray(list, ifcName, listName);
		}
		else {
			classList = list;
		}

		/* don't proceed if criteria is not met */
		if(classList == null || classList.size()==0) {
			return;
		}
		
		// Here ifc-property names a nested list rather than a scalar, and that list becomes the
		// child's data.
		ArrayList dataList 		= getArray(classList,ifcName,ifcProp);

		/* don't proceed if criteria is not met */
		if(dataList == null || dataList.size()==0) {
			return;
		}

		/* Get the class object */
		Class topObjClass		= topObj.getClass();
		
		/* Get the appropriate parameter type */
		Method method 	= findMethod(topObjClass,methodName);
		if(method == null) {
			m_logger.warn(getIpAddress() + ": Failed to find " + topObjClass.getName() + "."
					+ methodName);
			return;
		}
		Class[] params 			= method.getParameterTypes();
		if((params == null) || (params.length != 1)) {
			m_logger.warn(getIpAddress() + ": Only 1 param is expected for " + method.getName());
			return;
		}
		Class objClass 			= params[0];
		
		/* create instance of the object */
		Object paramObj 			= null;
		try {
			paramObj 				= objClass.newInstance();
		}
		catch(Exception ex) {
			m_logger.warn(ex.getMessage(),ex);
			return;
		}
		
		// The child's definition is looked up by the setter's parameter class name; setObjectData
		// then applies its own version check and all six passes, so class properties can nest to
		// any depth.
		Element classElem = TPDTclMappingXMLReader.getInstance().getClassDefinition(objClass.getName(),false);
		setObjectData(paramObj,dataList,classElem);

		/* invoke method */
		try {
			Object[] args		= {paramObj};
			method.invoke(topObj,args);
		}
		catch(Exception ex) {
			m_logger.warn(getIpAddress() + ": Failed to invoke " + method.getName(),ex);
		}
	}
	/**
	 * Sets one scalar value: locates the data list, finds the setter, converts the raw value with
	 * getArgument, and invokes the setter only when a non-null argument came back.
	 */
	private void setSimpleProperty(Object obj,ArrayList list,String mainIfcName,Element propElem) {
		String methodName = propElem.attributeValue("method-name");
		String type		  = propElem.attributeValue("type");
		String listName	  = propElem.attributeValue("list-name");
		String ifcName	  = propElem.attributeValue("ifc-name");
		String ifcPropName= propElem.attributeValue("ifc-property");
		
		if(SHOW_DEBUG && m_logger.isDebugEnabled()) {
			m_logger.debug("methodName=" + methodName + ";listName=" + listName + ";ifcName=" + ifcName + ";ifcPropName=" + ifcPropName);
		}
		
		// optional set to true in any letter case only silences the warning for a missing setter;
		// it does not affect a missing data list or a failed conversion.
		boolean optional = false;
		Attribute propOptional = propElem.attribute("optional");
		if(propOptional != null) {
			String temp = propOptional.getValue();
			if(temp.toUpperCase().equals("TRUE")) {
				optional = true;
			}
		}

		String mapListName = null;
		Attribute propMapListName = propElem.attribute("map-list-name");
		if(propMapListName != null) {
			mapListName = propMapListName.getValue();
		}

		// list-name must be present; "MAIN" reads straight from the list passed in. Otherwise
		// mainIfcName, when given, replaces ifc-name for finding the sub-list, but the value
		// itself is still read with ifc-name.
		ArrayList dataList = null;
		if(listName.equals("MAIN"))
			dataList = list;
		else if(mainIfcName != null)
			dataList = getArray(list,mainIfcName,listName);
		else
			dataList = getArray(list,ifcName,listName);
		
		if(dataList == null) {
			m_logger.warn(getIpAddress() + ": Failed to get data list " + listName);
			return;
		}
		Class objClass 	= obj.getClass();
		Method method 	= findMethod(objClass,methodName);
		if(method == null) {
			if(optional) {
				return;
			}
			m_logger.warn(getIpAddress() + ": Failed to find " + objClass.getName() + "."
					+ methodName);
			return;
		}
		// Both the outer list and the data list are passed because some conversions, such as
		// TPDBlocksToBytes, read a companion value from the outer list.
		Object args[] = getArgument(method,list,dataList,ifcName,ifcPropName,type,mapListName);
		
		if(args != null) {
			try {
				method.invoke(obj,args);
			}
			catch(Exception ex) {
				m_logger.warn(getIpAddress()+":"+ifcName + ":" + ifcPropName + " Failed to invoke " + method.getName(),ex);
			}
		}
	}
	/**
	 * Translates a numeric code into TPDXlatType objects using the table named by xlat-list-name
	 * in m_typesXlat, then passes them to the setter.
	 */
	private void setTypeXlatProperty(Object obj,ArrayList list,String mainIfcName,Element propElem) {
		String methodName = propElem.attributeValue("method-name");
		String listName	  = propElem.attributeValue("list-name");
		String ifcName	  = propElem.attributeValue("ifc-name");
		String ifcPropName= propElem.attributeValue("ifc-property");
		String xlatListName = propElem.attributeValue("xlat-list-name");
		
		if(SHOW_DEBUG && m_logger.isDebugEnabled()) {
			m_logger.debug("methodName=" + methodName + ";listName=" + listName + ";ifcName=" + ifcName + ";ifcPropName=" + ifcPropName + ";xlatListName=" + xlatListName);
		}
		
		// bitmap and array are enabled by "true" in any letter case; a missing attribute means
		// false.
		boolean bitmap = false;
		Attribute propBitmap = propElem.attribute("bitmap");
		if(propBitmap != null) {
			String temp = propBitmap.getValue();
			if(temp.toUpperCase().equals("TRUE")) {
				bitmap = true;
			}
		}
		boolean array = false;
		Attribute propArray = propElem.attribute("array");
		if(propArray != null) {
			String temp = propArray.getValue();
			if(temp.toUpperCase().equals("TRUE")) {
				array = true;
			}
		}
		
		ArrayList dataList = null;
		if(listName.equals("MAIN"))
			dataList = list;
		else if(mainIfcName != null)
			dataList = getArray(list,mainIfcName,listName);
		else
			dataList = getArray(list,ifcName,listName);
		
		if(dataList == null) {
			m_logger.warn(getIpAddress() + ": Failed to get data list " + listName);
			return;
		}
		Class objClass 	= obj.getClass();
		Method method 	= findMethod(objClass,methodName);
		if(method == null) {
			m_logger.warn(getIpAddress() + ": Failed to find " + objClass.getName() + "."
					+ methodName);
			return;
		}
		// Each table entry is a row list holding a "type,id" code and a "type,longDescr"
		// description; a missing table is logged and the setter is not called.
		ArrayList availStates 	= getArray(m_typesXlat,"gettypesxlatInd",xlatListName);
		if(availStates == null) {
			m_logger.error(getIpAddress() + ": Failed to get xlat map for a " + xlatListName);
			return;
		}
		long intType 			= getLong(dataList,ifcName,ifcPropName);
		
		ArrayList<TPDXlatType> types = new ArrayList<TPDXlatType>();
		for(int i = 0;i<availStates.size();i++) {
			ArrayList stateList = (ArrayList)availStates.get(i);
			long availId 		= getLong(stateList,"gettypesxlatInd","type,id");
			TPDXlatType type;
			// Bitmap mode collects every entry whose id shares a bit with the value: for a value
			// of 5 (binary 101) and ids 1, 2 and 4, ids 1 and 4 are collected. Otherwise only the
			// first entry whose id equals the value is taken and the loop stops.
			if(bitmap) {
				if((intType & availId) != 0) {
					type = new TPDXlatType();
					type.setID(availId);
					type.setDescription(getString(stateList, "gettypesxlatInd", "type,longDescr", true));
					types.add(type);
				}
			}
			else {
				if(intType == availId) {
					type = new TPDXlatType();
					type.setID(availId);
					type.setDescription(getString(stateList, "gettypesxlatInd", "type,longDescr", true));
					types.add(type);
					break;
				}
			}
		}
		
		// No matching entry means no setter call. With array set to true the setter gets a
		// TPDXlatType[] in table order; otherwise it gets the first match only, so in bitmap mode
		// any further matches are dropped.
		Object args[] = null;
		if(types.size() != 0) {
			args = new Object[1];
			if(array) {
				TPDXlatType temp[] = new TPDXlatType[types.size()];
				types.toArray(temp);
				args[0] = temp;
			}
			else {
				args[0] = types.get(0);
			}
		}
		if(args != null) {
			try {
				method.invoke(obj,args);
			}
			catch(Exception ex) {
				m_logger.warn(getIpAddress()+":"+ifcName + ":" + ifcPropName + " Failed to invoke " + method.getName(),ex);
			}
		}
	}
	/**
	 * Converts one raw value into a single-element argument array, choosing the conversion by the
	 * type attribute. It returns null when the conversion produced nothing, which makes
	 * setSimpleProperty skip the invoke.
	 */
	private Object[] getArgument(Method method,ArrayList mainList,ArrayList dataList,String ifcName,String ifcPropName,String type,String mapListName) {
		Object temp = null;
		
		// "Default" picks a typed getter from the setter's single parameter type; a parameter type
		// not listed below leaves temp null, so the setter is not called.
		if(type.equals("Default")) {
			Class[] params 	= method.getParameterTypes();
			if((params == null) || (params.length != 1)) {
				m_logger.warn(getIpAddress() + ":" +
					" Only 1 param is expected for " + method.getName());
				return null;
			}
			
			// Object types that represents Java wrapper for specific
			// primitive type are not handled 
			if(params[0].equals(String.class)) {
				temp = getString(dataList,ifcName,ifcPropName);
			}
			else if(params[0].equals(boolean.class)) {
				temp = getBoolean(dataList,ifcName,ifcPropName);
			}
			else if(params[0].equals(long.class)) {
				temp = getLong(dataList,ifcName,ifcPropName);
			}
			else if(params[0].equals(int.class)) {
				temp = getInteger(dataList,ifcName,ifcPropName);
			}
			else if(params[0].equals(short.class)) {
				temp = getShort(dataList,ifcName,ifcPropName);
			}
			else if(params[0].equals(double.class)) {
				temp = getDouble(dataList,ifcName,ifcPropName);
			}
			else if(params[0].equals(Calendar.class)) {
				temp = getCalendar(dataList,ifcName,ifcPropName);
			}
			else if(params[0].equals(TPDVersion.class)) {
				temp = getVersion(dataList,ifcName,ifcPropName);
			}
			else if(params[0].equals(TPDLpid.class)) {
				temp = getLpid(dataList,ifcName,ifcPropName);
			}
			else if(params[0].isEnum()) {
				// An enum is read as an int, optionally remapped through mapListName, then turned
				// into a constant by getEnum; a failure there is logged and leaves temp null.
				int e = getInteger(dataList,ifcName,ifcPropName);
				try {
					temp = getEnum(params[0],e,mapListName);
				}
				catch(Exception ex) {
					m_logger.warn(getIpAddress()+":"+ifcName + ":" + ifcPropName + " Failed to create enum.",ex);
				}				
			}
		}
		else if(type.equals("TPDHexToLong")) {
			temp = getLongFromHex(dataList,ifcName,ifcPropName);
		}
		else if(type.equals("TPDHexToBigInt")) {
			temp = getBigIntFromHex(dataList,ifcName,ifcPropName);
		}
		else if(type.equals("TPDDoubleToLong")) {
			temp = getLongFromDouble(dataList,ifcName,ifcPropName);
		}
		else if(type.equals("TPDMBytesToBytes")) {
			// Megabytes to bytes: 3 becomes 3 * 1048576 = 3145728, boxed as a Long.
			long l = getLong(dataList,ifcName,ifcPropName);
			temp = l*MB;
		}
		else if(type.equals("TPDDoubleMBytesToBytes")) {
			// -1 is passed through unscaled so it stays -1 rather than becoming -1048576.
			long l = getLongFromDouble(dataList,ifcName,ifcPropName);
			if(l != -1) {
				temp = l*MB;
			}
			else {
				temp = -1;
			}	
		}
		else if(type.equals("TPDSnapSpaceToBytes")) {
			// Integer division happens before scaling: 5 gives 5/2 = 2, then 2 * 1024 = 2048; -1
			// is kept as -1.
			long l = getLongFromDouble(dataList,ifcName,ifcPropName);
			if(l != -1) {
				temp = (l/2*KB);
			}
			else {
				temp = -1;
			}	
		}
		else if(type.equals("TPDNodeIdToShort")) {
			temp = getNodeID(dataList,ifcName,ifcPropName);
		}
		else if(type.equals("TPDTempToShort")) {
			// A reading equal to the "unknown_temp" constant becomes (short)-1; any other reading
			// is passed through as a Short.
			short s = getShort(dataList,ifcName,ifcPropName);
			long unknTemp = getConstant("unknown_temp");
			if(unknTemp == (long)s) {
				temp = (short)-1;
			}
			else {
				temp = s;
			}
		}
		else if(type.equals("TPDBlocksToBytes")) {
			// The block size comes from the outer list, not the data list; when it is -1 the error
			// is logged and no argument is produced. Otherwise the block count may be fractional:
			// 2.5 blocks of 512 bytes gives 1280, truncated to long.
			long blockSize = getLong(mainList,ifcName,"blocksize");
			if(blockSize == -1) {
				m_logger.error(getIpAddress()+":"+ifcName + ":" + ifcPropName + " Failed to get blocksize");
			}
			else {
				double blocks = getDouble(dataList,ifcName,ifcPropName);
				temp = (long)(blocks*blockSize);
			}
		}
		else if(type.equals("TPDChunksToBytes")) {
			// i*256 is an int product, widened to long only when multiplied by MB: 2 chunks give
			// 512 * 1048576 = 536870912 bytes.
			int i = getInteger(dataList,ifcName,ifcPropName);
			temp = i*256*MB;			
		}
		else if(type.equals("TPDDiskIdToInt")) {
			temp = getDiskID(dataList,ifcName,ifcPropName);
		}
		else if(type.equals("TPDDiskPosToInt")) {
			temp = getDiskPos(dataList,ifcName,ifcPropName);
		}
		else if(type.equals("TPDCageIdToShort")) {
			temp = getCageID(dataList,ifcName,ifcPropName);
		}
		else if(type.equals("TPDConnectedToArray")) {
			temp = getDeviceConn(dataList,ifcName,ifcPropName);
		}
		else if(type.equals("TPDLpidToString")) {
			// A missing lpid yields no argument, so the setter is not called.
			TPDLpid lpid = getLpid(dataList,ifcName,ifcPropName);
			if(lpid != null) {
				temp = lpid.toString();
			}
		}
		else if(type.equals("TPDReverseBoolean")) {
			// The setter receives the inverse of the stored flag.
			temp = !getBoolean(dataList,ifcName,ifcPropName);
		}
		else if(type.equals("TPDDiskLoopFlagToDisabled")) {
			// Only the exact string "-" gives true; any other value, including a missing one,
			// gives false.
			String flag = getString(dataList,ifcName,ifcPropName,true);
			if( (flag != null) && (flag.equals("-")) ) {
				temp = true;
			}
			else {
				temp = false;
			}
		}
		else if(type.equals("TPDDiskLoopFlagToPrimary")) {
			// Only the exact string "*" gives true; anything else, including null, gives false.
			// Unlike the check above, this reads the value without the extra flag argument.
			String flag = getString(dataList,ifcName,ifcPropName);
			if( (flag != null) && (flag.equals("*")) ) {
				temp = true;
			}
			else {
				temp = false;
			}
		}
		else if(type.equals("TPDHostIdToInt")) {
			temp = getHostID(dataList,ifcName,ifcPropName);
		}
		else {
			// An unrecognised type is logged and yields no argument.
			m_logger.error(getIpAddress()+":"+ifcName + ":" + ifcPropName + " Unsupported Type " + type);
		}
		if(temp != null) {
			Object[] object = new Object[1];
			object[0] = temp;
			return object;
		}
		else {
			return null;
		}
	}
	/**
	 * Turns an integer code into an enum constant. With mapListName set, the code is first
	 * remapped through the m_typesMap table: the first row whose "map,type_sysmgr" equals the code
	 * supplies its "map,type_ui" as the new code, and no match leaves the code unchanged. A
	 * missing table is logged and returns null.
	 */
	private Object getEnum(Class enumCls,int enumValue,String mapListName) throws Exception {
		if(mapListName != null) {
			ArrayList typesMap = getArray(m_typesMap,"gettypesmapInd",mapListName);
			if(typesMap == null) {
				m_logger.error(getIpAddress() + ": Failed to get map for a " + mapListName);
				return null;
			}
			for(int i = 0;i<typesMap.size();i++) {
				ArrayList typeList = (ArrayList)typesMap.get(i);
				int sysType = getInteger(typeList,"gettypesmapInd","map,type_sysmgr");
				if(sysType == enumValue) {
					enumValue   = getInteger(typeList,"gettypesmapInd","map,type_ui");
					break;
				}
			}
		}	
		
		/* check for static getState method and invoke that method if present */
		Method[] enumMethods = enumCls.getMethods();
		// If the enum class has any public method named getState, it is invoked as a static method
		// with the code and its result returned, whatever its parameter list; otherwise the code
		// is used as an ordinal.
		for(int i = 0;i<enumMethods.length;i++) {
			if(enumMethods[i].getName().equals("getState")) {
				return enumMethods[i].invoke(null, enumValue);
			}
		}
		// Ordinal lookup: code 2 gives the third declared constant. A negative code or one past
		// the last constant throws ArrayIndexOutOfBoundsException, which getArgument catches and
		// logs.
		return enumCls.getEnumConstants()[enumValue];
	}
}
