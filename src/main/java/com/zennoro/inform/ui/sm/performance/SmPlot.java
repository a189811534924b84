package com.zennoro.inform.ui.sm.performance;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.node.TPDControllerNode;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.stats.TPDNodeXcbQueue;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A plot is stored by identifiers (system UID, node UID or category, object UIDs, stats class
 * name) so it can be serialized. The display names are cached at construction and stand in when
 * the system can no longer be resolved. The availability flags are transient, so they read false
 * after deserialization until a caller sets them.
 */
public class SmPlot implements Serializable
{

	/**
	 * System UID
	 */
	private String m_system = null;

	/**
	 * Category (String UID for node, <code>SmPlotCategory</code> for all others)
	 */
	private Object m_category = null;

	/**
	 * Object UID, list of object UIDs, or queue description for node plots
	 */
	private Object m_object = null;

	/**
	 * Stats class name
	 */
	private String m_className = null;

	/**
	 * Y Axis
	 * 
	 * {@link SmPlotYAxis}
	 */
	private SmPlotYAxis m_yAxis = null;

	/**
	 * Y Axis type
	 */
	private SmPlotYAxisType m_yAxisType = null;

	/**
	 * Color
	 */
	private Color m_color = null;

	/**
	 * Reference Point
	 */
	private SmPlotReference m_referencePoint = null;

	/**
	 * System Name
	 */
	private String m_systemName = null;

	/**
	 * Category Name
	 */
	private String m_categoryName = null;

	/**
	 * Object Name
	 */
	private String m_objectName = null;

	/**
	 * System availability
	 */
	private transient boolean m_systemAvailable = false;

	/**
	 * Object availability
	 */
	private transient boolean m_objectAvailable = false;

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 3547649587903340766L;

	/**
	 * Maximum length for plot name
	 */
	private static final int MAX_NAME_LENGTH = 64;

	/**
	 * Construct an empty plot
	 */
	public SmPlot()
	{
		m_system = null;
		m_category = null;
		m_object = null;
		m_className = null;
		m_yAxis = null;
		m_yAxisType = null;
		m_color = null;
		m_referencePoint = null;
	}

	/**
	 * Construct an <code>SmPlot</code> object
	 * 
	 * @param system
	 *            <code>TPDStorageArray</code>
	 * @param category
	 *            <code>SmPlotCategory</code> or <code>TPDControllerNode</code>
	 * @param object
	 *            Volume/Disk Object, null for all
	 * @param className
	 *            Stats class name
	 * @param yAxis
	 *            <code>SmPlotYAxis</code>
	 * @param yAxisType
	 *            <code>SmPlotYAxisType</code>
	 * @param color
	 *            Chart color type
	 * @param referencePoint
	 *            <code>SmPlotReference</code>
	 */
	public SmPlot(TPDStorageArray system, Object category, Object object,
			String className, SmPlotYAxis yAxis, SmPlotYAxisType yAxisType,
			Color color, SmPlotReference referencePoint)
	{
		// The system must not be null. Only its UID is kept.
		m_system = system.getUID();
		// A node category is stored as its UID string. getCategory and getPlotObject turn it back
		// into a node.
		m_category = category instanceof TPDControllerNode ? ((TPDControllerNode) category)
				.getUID() : category;
		m_object = object;
		m_className = className;
		m_yAxis = yAxis;
		m_yAxisType = yAxisType;
		m_color = color;
		// A null reference point becomes FROM_START, the same rule that setReferencePoint keeps.
		if (referencePoint == null)
		{
			m_referencePoint = SmPlotReference.FROM_START;
		}
		else
		{
			m_referencePoint = referencePoint;
		}

		// System string
		m_systemName = TPDApi.getInstance().getArrayLongName(m_system);

		// m_categoryName is only built for node categories. For every other category it stays
		// null.
		if (category instanceof TPDControllerNode)
		{
			// Category string
			m_categoryName = TPDI18N.format("formatter.detailPair", //$NON-NLS-1$
					TPDI18N.format(
							"formatter.spacedPair", //$NON-NLS-1$
							TPDI18N.getString("common.label.node"), //$NON-NLS-1$
							((TPDControllerNode) category).getPosition()),
					m_object);
		}

		try
		{
			// For node queue plots the object is the queue description itself, so it doubles as
			// the object name.
			if (TPDNodeXcbQueue.class.getName().equals(m_className))
			{
				m_objectName = (String) m_object;
			}
			else
			{
				// If the class name cannot be loaded, the exception is swallowed and m_objectName
				// stays null.
				Class<?> clz = Class.forName(m_className);
				// Object string
				m_objectName = m_object instanceof List ? SmUtils
						.getNameId((List<String>) m_object, true, clz)
						: SmUtils.getNameId(m_object, true, clz);

				// A null or empty name means every object of the class, shown as ALL_ITEM.
				if (m_objectName == null || "".equals(m_objectName)) //$NON-NLS-1$
				{
					m_objectName = SmChartConfigDialog.ALL_ITEM;
				}
			}
		}
		catch (ClassNotFoundException cnfe)
		{
		}
	}

	/**
	 * Returns the system
	 * 
	 * @return the system
	 */
	public TPDStorageArray getSystem()
	{
		return (TPDStorageArray) TPDApi.getInstance().getObject(
				TPDStorageArray.class, m_system);
	}

	/**
	 * Sets the system
	 * 
	 * @param system
	 *            the system to set
	 */
	public void setSystem(String system)
	{
		m_system = system;
	}

	/**
	 * Returns the system name
	 * 
	 * @return the system name
	 */
	public String getSystemName()
	{
		// Expects the form "name (serial)". The cut ends one character before '(' to drop the
		// space, so "arr1 (1234)" gives "arr1". A name without '(' makes substring throw.
		return m_systemName.substring(0, m_systemName.indexOf('(') - 1);
	}

	/**
	 * Returns the system serial number
	 * 
	 * @return System Serial number
	 */
	public String getSystemSerial()
	{
		// Takes the text between the brackets, so "arr1 (1234)" gives "1234".
		return m_systemName.substring(m_systemName.indexOf('(') + 1,
				m_systemName.indexOf(')'));
	}

	/**
	 * Returns the category
	 * 
	 * @return the category
	 */
	public Object getCategory()
	{
		// A String category is a node UID. An SmPlotCategory is returned as it is.
		if (m_category instanceof String)
		{
			return TPDApi.getInstance().getObject(TPDControllerNode.class,
					(String) m_category);
		}
		return m_category;
	}

	/**
	 * Sets the category
	 * 
	 * @param category
	 *            the category to set
	 */
	public void setCategory(Object category)
	{
		m_category = category;
	}

	/**
	 * Returns the category name
	 * 
	 * @return the category name
	 */
	public String getCategoryName()
	{
		// Like getSystemName, this requires a '(' in the cached name and returns the text before "
		// (".
		return m_categoryName.substring(0, m_categoryName.indexOf('(') - 1);
	}

	/**
	 * Returns the object
	 * 
	 * @return the object
	 */
	public Object getObject()
	{
		return m_object;
	}

	/**
	 * Sets the object
	 * 
	 * @param object
	 *            the object to set
	 */
	public void setObject(Object object)
	{
		m_object = object;
	}

	/**
	 * Returns the object name
	 * 
	 * @return the object name
	 */
	public String getObjectName()
	{
		return m_objectName;
	}

	/**
	 * Returns the class name
	 * 
	 * @return the class name
	 */
	public String getClassName()
	{
		return m_className;
	}

	/**
	 * Sets the class name
	 * 
	 * @param className
	 *            the class name to set
	 */
	public void setClassName(String className)
	{
		m_className = className;
	}

	/**
	 * Returns the yAxis
	 * 
	 * @return the yAxis
	 */
	public SmPlotYAxis getYAxis()
	{
		return m_yAxis;
	}

	/**
	 * Sets the yAxis
	 * 
	 * @param yAxis
	 *            the yAxis to set
	 */
	public void setYAxis(SmPlotYAxis yAxis)
	{
		m_yAxis = yAxis;
	}

	/**
	 * Returns the yAxisType
	 * 
	 * @return the yAxisType
	 */
	public SmPlotYAxisType getYAxisType()
	{
		return m_yAxisType;
	}

	/**
	 * Sets the yAxisType
	 * 
	 * @param yAxisType
	 *            the yAxisType to set
	 */
	public void setYAxisType(SmPlotYAxisType yAxisType)
	{
		m_yAxisType = yAxisType;
	}

	/**
	 * Returns the color
	 * 
	 * @return the color
	 */
	public Color getColor()
	{
		return m_color;
	}

	/**
	 * Sets the color
	 * 
	 * @param color
	 *            the color to set
	 */
	public void setColor(Color color)
	{
		m_color = color;
	}

	/**
	 * Returns the referencePoint
	 * 
	 * @return the referencePoint
	 */
	public SmPlotReference getReferencePoint()
	{
		return m_referencePoint;
	}

	/**
	 * Sets the referencePoint
	 * 
	 * @param referencePoint
	 *            the referencePoint to set
	 */
	public void setReferencePoint(SmPlotReference referencePoint)
	{
		// Safety check for NULL
		if (referencePoint == null)
		{
			m_referencePoint = SmPlotReference.FROM_START;
		}
		else
		{
			m_referencePoint = referencePoint;
		}
	}

	@Override
	public String toString()
	{
		// Details are on and truncation is off. List objects are still always truncated.
		return toString(true, false);
	}

	public String toString(boolean details, boolean truncate)
	{
		// When the system cannot be resolved, the cached names from construction are shown instead
		// of live lookups.
		TPDStorageArray system = getSystem();
		String objectName = null;
		Class<?> clz = null;
		try
		{
			clz = Class.forName(m_className);
		}
		catch (ClassNotFoundException cnfe)
		{
		}

		if (system != null)
		{
			if (m_object instanceof List)
			{
				// Object name
				List<?> objects = (List<?>) m_object;
				// VLUN lists with details are named without a class.
				if (details && !objects.isEmpty()
						&& objects.get(0) instanceof TPDVlun)
				{
					objectName = SmUtils.getNameId((List<String>) objects,
							true, null);
				}
				else
				{
					objectName = SmUtils.getNameId((List<String>) objects,
							false, clz);
				}

				// Always truncate
				truncate = true;
			}
			else
			{
				// Object name
				objectName = TPDNodeXcbQueue.class.getName().equals(m_className) ? (String) m_object
						: SmUtils.getNameId(
								(String) m_object,
								(details && m_object instanceof TPDVlun), clz);
			}

			// A null or empty name means all objects.
			if (objectName == null || "".equals(objectName)) //$NON-NLS-1$
			{
				objectName = TPDI18N.getString("smChartConfigDialog.data.all"); //$NON-NLS-1$
			}

			// Truncate long names
			if (truncate)
			{
				// Limits the name to MAX_NAME_LENGTH (64) characters.
				objectName = TPDStringUtil.truncateString(objectName,
						MAX_NAME_LENGTH);
			}
		}
		else
		{
			objectName = m_objectName;
		}

		// Build display text
		Object category = getCategory();
		// The layout is dashedPair(dashedPair(system, detailPair(category, object)), Y axis), with
		// the Y axis shown as detailPair(axis, type) when a type is set.
		String text = TPDI18N
				.format("formatter.dashedPair", //$NON-NLS-1$
						TPDI18N
								.format("formatter.dashedPair", //$NON-NLS-1$
										system == null ? m_systemName : TPDApi
												.getInstance().getArrayLongName(
														m_system),
										category == null ? m_categoryName
												: TPDI18N
														.format(
																"formatter.detailPair", //$NON-NLS-1$
																category instanceof TPDControllerNode ? TPDI18N
																		.format(
																				"formatter.spacedPair", //$NON-NLS-1$
																				TPDI18N
																						.getString("common.label.node"), //$NON-NLS-1$
																				((TPDControllerNode) category)
																						.getPosition())
																		: category,
																objectName)),
										m_yAxisType == null ? m_yAxis : TPDI18N
												.format(
														"formatter.detailPair", //$NON-NLS-1$
														m_yAxis, m_yAxisType));

		// Because the flags are transient, a freshly deserialized plot shows the system as
		// unavailable until setSystemAvailable(true) is called.
		if (!m_systemAvailable)
		{
			// Append unavailability
			text += TPDI18N.getString("smPlot.systemUnavailable"); //$NON-NLS-1$
		}
		else if (m_systemAvailable && !m_objectAvailable)
		{
			// Append unavailability
			text += TPDI18N.getString("smPlot.objectUnavailable"); //$NON-NLS-1$
		}
		return text;
	}

	@Override
	public int hashCode()
	{
		// Uses the same fields as equals. Color and reference point are left out, so plots that
		// differ only in those are equal. System, category and Y axis must be non-null, so a plot
		// from the empty constructor throws here.
		return m_system.hashCode() + m_category.hashCode()
				+ (m_object == null ? 0 : m_object.hashCode())
				+ (m_className == null ? 0 : m_className.hashCode())
				+ m_yAxis.hashCode()
				+ (m_yAxisType == null ? 0 : m_yAxisType.hashCode());
	}

	/**
	 * Plot equality is measured by:
	 * <ul>
	 * <li>System</li>
	 * <li>Category</li>
	 * <li>Objects</li>
	 * <li>Class name</li>
	 * <li>Y Axis</li>
	 * <li>Y Axis Type</li>
	 * </ul>
	 */
	@Override
	public boolean equals(Object obj)
	{
		// Object equality
		if (this == obj)
		{
			return true;
		}
		else if (obj instanceof SmPlot)
		{
			// Convert object
			SmPlot data = (SmPlot) obj;
			// The category is compared in its stored form: a node UID string or an SmPlotCategory.
			return m_system.equals(data.m_system) && m_category.equals(data.m_category)
					&& Objects.equals(m_object, data.getObject())
					&& Objects.equals(m_className, data.getClassName())
					&& m_yAxis.equals(data.getYAxis())
					&& Objects.equals(m_yAxisType, data.getYAxisType());
		}
		else
		{
			return false;
		}
	}

	/**
	 * @return the systemAvailable
	 */
	public boolean isSystemAvailable()
	{
		return m_systemAvailable;
	}

	/**
	 * @param systemAvailable
	 *            the systemAvailable to set
	 */
	public void setSystemAvailable(boolean systemAvailable)
	{
		m_systemAvailable = systemAvailable;
	}

	/**
	 * @return the objectAvailable
	 */
	public boolean isObjectAvailable()
	{
		return m_objectAvailable;
	}

	/**
	 * @param objectAvailable
	 *            the objectAvailable to set
	 */
	public void setObjectAvailable(boolean objectAvailable)
	{
		m_objectAvailable = objectAvailable;
	}

	/**
	 * Returns the plot linked object, resolved from the stored identifier:
	 * for category plots the object (or list of objects) of the stats class,
	 * for node plots the matching {@link TPDNodeXcbQueue}
	 */
	public Object getPlotObject()
	{
		// An SmPlotCategory marks a category plot. Otherwise m_category holds a node UID.
		if (m_category instanceof SmPlotCategory)
		{
			try
			{
				// Get the object from the ID
				Class<?> clz = Class.forName(m_className);
				if (m_object instanceof List)
				{
					// UIDs that no longer resolve are dropped, so the returned list can be shorter
					// than the stored one, or empty.
					List<Object> objects = new ArrayList<Object>();
					List<String> objectUIDs = (List<String>) m_object;
					for (String uid : objectUIDs)
					{
						Object obj = TPDApi.getInstance().getObject(clz, uid);
						if (obj != null)
						{
							objects.add(obj);
						}
					}
					return objects;
				}
				else if (m_object instanceof String)
				{
					return TPDApi.getInstance().getObject(clz, (String) m_object);
				}
			}
			catch (ClassNotFoundException cnfe)
			{

			}
		}
		else
		{
			try
			{
				// Get the object from the ID
				TPDControllerNode node = (TPDControllerNode) TPDApi.getInstance().getObject(
						TPDControllerNode.class, (String) m_category);
				if (node != null)
				{
					// The queue is matched by its description equalling the stored object.
					List<TPDNodeXcbQueue> queues = SmGUI.getInstance().getStatsManager().getXcbQueues(node);
					for (TPDNodeXcbQueue queue : queues)
					{
						if (queue.getQueue().getDescription().equals(m_object))
						{
							return queue;
						}
					}
				}

			}
			catch (TPDException e)
			{
			}

		}
		// Null when nothing matched, the class could not be loaded, or a TPDException occurred.
		return null;
	}
}
