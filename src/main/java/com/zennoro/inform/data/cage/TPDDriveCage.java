/*
 * Models a drive enclosure as a mutable record of scalar attributes plus four child lists
 * (interface cards, magazines, disks, power supplies), all held as base objects and cast to
 * concrete types when walked. The lookups isPartOf, findComponent and findParent search these
 * lists, and delegate into power supplies and interface cards for their nested members. Loop-port
 * queries and component state descriptions walk the interface cards and their ports, and the cage
 * type picks port indexes, counts and failure tests. update copies another cage in place, merging
 * child lists when both sides hold one, and equals compares the same fields.
 */
package com.zennoro.inform.data.cage;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDLedState;
import com.zennoro.inform.data.base.TPDMfgObject;
import com.zennoro.inform.data.base.TPDOverallState;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.data.env.TPDCagePowerSupply;
import com.zennoro.inform.data.env.TPDFan;
import com.zennoro.inform.data.port.TPDFCPortSFP;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * An abstract class for all drive enclosure types.
 * 
 */
public abstract class TPDDriveCage extends TPDMfgObject
{
	protected TPDDriveCage()
	{
	}

	protected TPDDriveCage(String UID, String parentUID)
	{
		super(UID, parentUID);
	}

	public void setPosition(short position)
	{
		m_position = position;
	}

	public void setNodeWWN(BigInteger nodeWWN)
	{
		m_nodeWWN = nodeWWN;
	}

	public void setType(TPDCageType type)
	{
		m_type = type;
	}

	public void setSubType(TPDXlatType subType)
	{
		m_subType = subType;
	}

	public void setLocation(String location)
	{
		m_location = location;
	}

	public void setLoopSplit(boolean loopSplit)
	{
		m_loopSplit = loopSplit;
	}

	public void setChainPosLoopA(short chainPosLoopA)
	{
		m_chainPosLoopA = chainPosLoopA;
	}

	public void setChainPosLoopB(short chainPosLoopB)
	{
		m_chainPosLoopB = chainPosLoopB;
	}

	public void setLocateON(boolean locateON)
	{
		m_locateON = locateON;
	}

	public abstract String getFWVersion();

	public void setOverallState(TPDOverallState overallState)
	{
		m_overallState = overallState;
	}

	public void setInterfaceCards(List<TPDBaseObject> interfaceCards)
	{
		m_interfaceCards = interfaceCards;
	}

	public void setMagazines(List<TPDBaseObject> magazines)
	{
		m_magazines = magazines;
	}

	public void setDisks(List<TPDBaseObject> disks)
	{
		m_disks = disks;
	}

	public void setPowerSupplies(List<TPDBaseObject> powerSupplies)
	{
		m_powerSupplies = powerSupplies;
	}

	public short getPosition()
	{
		return m_position;
	}

	public BigInteger getNodeWWN()
	{
		return m_nodeWWN;
	}

	public TPDCageType getType()
	{
		return m_type;
	}

	public TPDXlatType getSubType()
	{
		return m_subType;
	}

	public String getLocation()
	{
		return m_location;
	}

	public boolean isLoopSplit()
	{
		return m_loopSplit;
	}

	public short getChainPosLoopA()
	{
		return m_chainPosLoopA;
	}

	public short getChainPosLoopB()
	{
		return m_chainPosLoopB;
	}

	public boolean getLocateON()
	{
		return m_locateON;
	}

	public TPDOverallState getOverallState()
	{
		return m_overallState;
	}

	public List<TPDBaseObject> getInterfaceCards()
	{
		return m_interfaceCards;
	}

	public List<TPDBaseObject> getMagazines()
	{
		return m_magazines;
	}

	public List<TPDBaseObject> getDisks()
	{
		return m_disks;
	}

	/**
	 * Returns null unless the loop is split, and also when the magazine list is null or the type
	 * is neither DC2 nor DC4. Otherwise it collects disks whose parent UID matches a magazine on
	 * the requested side, grouped in magazine order. For example, a left magazine "m1" yields
	 * every disk whose parent is "m1". For DC2/DC4 every magazine is cast to TPDMagazineDC2, and
	 * m_disks must be non-null.
	 */
	public List<TPDBaseObject> getDisks(boolean leftSide)
	{
		if (m_loopSplit == false)
		{
			return null;
		}

		List<TPDBaseObject> disks = null;

		if (m_magazines != null)
		{
			if ((m_type == TPDCageType.DC2) || (m_type == TPDCageType.DC4))
			{
				disks = Collections
						.synchronizedList(new ArrayList<TPDBaseObject>());

				for (TPDBaseObject obj : m_magazines)
				{
					TPDMagazineDC2 mag = (TPDMagazineDC2) obj;

					if (mag.getLeftSide() == leftSide)
					{
						String magUID = mag.getUID();

						for (TPDBaseObject disk : m_disks)
						{
							if (disk.getParentUID().equals(magUID))
							{
								disks.add(disk);
							}
						}
					}
				}
			}
		}

		return disks;
	}

	public List<TPDBaseObject> getPowerSupplies()
	{
		return m_powerSupplies;
	}

	public abstract List<TPDBaseObject> getSFPs();

	/**
	 * Chain positions default to -1, so a cage whose positions were never set reports false, and a
	 * position of 0 also counts as not chained.
	 */
	public boolean getIsDaisyChained()
	{
		if ((m_chainPosLoopA > 0) || (m_chainPosLoopB > 0))
		{
			return true;
		}

		return false;
	}

	/**
	 * Index 0 sums every magazine; indexes 1 and 2 count only TPDMagazineDC2 magazines, and a
	 * magazine flagged as both sides counts as left. For example, left 4, right 6 and a plain
	 * magazine of 2 give {12, 4, 6}. With no magazine list, the result is all zeros.
	 */
	public int[] getDiskCount()
	{
		int[] count = new int[3]; // 0 - all disks, 1 - left, 2 - right

		count[2] = 0;
		count[1] = 0;
		count[0] = 0;

		if (m_magazines == null)
		{
			return count;
		}

		for (TPDBaseObject obj : m_magazines)
		{
			TPDMagazine mag = (TPDMagazine) obj;

			count[0] += mag.getDiskCount();

			if (mag instanceof TPDMagazineDC2)
			{
				TPDMagazineDC2 dc2 = (TPDMagazineDC2) mag;

				if (dc2.getLeftSide())
				{
					count[1] += mag.getDiskCount();
				} else if (dc2.getRightSide())
				{
					count[2] += mag.getDiskCount();
				}
			}
		}

		return count;
	}

	public abstract String getRevisionA();

	public abstract String getRevisionB();

	public boolean isPartOf(TPDBaseObject component)
	{
		return isPartOf(component.getUID());
	}

	/**
	 * Power supplies and interface cards match on their own UID or on any nested component through
	 * their isPartOf. Magazines and disks match on UID only. The search stops at the first match.
	 */
	public boolean isPartOf(String compUID)
	{
		if (m_powerSupplies != null)
		{
			for (TPDBaseObject obj : m_powerSupplies)
			{
				TPDCagePowerSupply ps = (TPDCagePowerSupply) obj;

				if (ps.getUID().equals(compUID))
				{
					return true;
				}

				if (ps.isPartOf(compUID) == true)
				{
					return true;
				}
			}
		}

		if (m_interfaceCards != null)
		{
			for (TPDBaseObject obj : m_interfaceCards)
			{
				TPDCageInterfaceCard card = (TPDCageInterfaceCard) obj;

				if (card.getUID().equals(compUID))
				{
					return true;
				}

				if (card.isPartOf(compUID) == true)
				{
					return true;
				}
			}
		}

		if (m_magazines != null)
		{
			for (TPDBaseObject mag : m_magazines)
			{
				if (mag.getUID().equals(compUID))
				{
					return true;
				}
			}
		}

		if (m_disks != null)
		{
			for (TPDBaseObject disk : m_disks)
			{
				if (disk.getUID().equals(compUID))
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Takes port index 0 of the first loop-A card, in list order, that has one. Returns null when
	 * no card has a port there.
	 */
	public TPDCageInterfaceCardPort getLoopANodePort()
	{
		int loopIndex = 0;

		if (m_interfaceCards != null)
		{
			for (TPDBaseObject obj : m_interfaceCards)
			{
				TPDCageInterfaceCard card = (TPDCageInterfaceCard) obj;

				if (card.isLoopA())
				{
					TPDCageInterfaceCardPort port = card.getPort(true,
							loopIndex);

					if (port != null)
					{
						return port;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Mirrors getLoopANodePort for loop B, except that the port index is 1 for DC2 and DC4 cages.
	 */
	public TPDCageInterfaceCardPort getLoopBNodePort()
	{
		int loopIndex = 0;

		// DC2 and DC4 use the second port for loop B
		if ((m_type == TPDCageType.DC2) || (m_type == TPDCageType.DC4))
		{
			loopIndex = 1;
		}

		if (m_interfaceCards != null)
		{
			for (TPDBaseObject obj : m_interfaceCards)
			{
				TPDCageInterfaceCard card = (TPDCageInterfaceCard) obj;

				if (card.isLoopB())
				{
					TPDCageInterfaceCardPort port = card.getPort(false,
							loopIndex);

					if (port != null)
					{
						return port;
					}
				}
			}
		}

		return null;
	}

	/**
	 * DC3 cages get four slots and all other types two. For each index every loop-A card is
	 * scanned, so a later card with a port at that index replaces an earlier one. This differs
	 * from getLoopANodePort, which keeps the first match. Slots with no port stay null.
	 */
	public TPDCageInterfaceCardPort[] getLoopANodePorts()
	{
		int portsCount = 2;

		if (m_type == TPDCageType.DC3)
		{
			portsCount = 4;
		}

		TPDCageInterfaceCardPort[] ports = new TPDCageInterfaceCardPort[portsCount];

		if (m_interfaceCards != null)
		{
			for (int loopIndex = 0; loopIndex < portsCount; loopIndex++)
			{
				for (TPDBaseObject obj : m_interfaceCards)
				{
					TPDCageInterfaceCard card = (TPDCageInterfaceCard) obj;

					if (card.isLoopA())
					{
						TPDCageInterfaceCardPort port = card.getPort(true,
								loopIndex);

						if (port != null)
						{
							ports[loopIndex] = port;
						}
					}
				}
			}
		}

		return ports;
	}

	/**
	 * Same slot rules as getLoopANodePorts, applied to loop-B cards: the last matching card wins
	 * each slot.
	 */
	public TPDCageInterfaceCardPort[] getLoopBNodePorts()
	{
		int portsCount = 2;

		if (m_type == TPDCageType.DC3)
		{
			portsCount = 4;
		}

		TPDCageInterfaceCardPort[] ports = new TPDCageInterfaceCardPort[portsCount];

		if (m_interfaceCards != null)
		{
			for (int loopIndex = 0; loopIndex < portsCount; loopIndex++)
			{
				for (TPDBaseObject obj : m_interfaceCards)
				{
					TPDCageInterfaceCard card = (TPDCageInterfaceCard) obj;

					if (card.isLoopB())
					{
						TPDCageInterfaceCardPort port = card.getPort(false,
								loopIndex);

						if (port != null)
						{
							ports[loopIndex] = port;
						}
					}
				}
			}
		}

		return ports;
	}

	/**
	 * Output order is magazine states, then loop failure lines, then each interface card's states,
	 * then each power supply's states. Loop failures are reported only when the interface card
	 * list is non-null, which getPorts relies on.
	 */
	public List<String> getComponentsStatesDescr()
	{
		List<String> states = Collections
				.synchronizedList(new ArrayList<String>());

		if (m_magazines != null)
		{
			for (TPDBaseObject obj : m_magazines)
			{
				TPDMagazine mag = (TPDMagazine) obj;

				states.addAll(mag.getComponentsStatesDescr());
			}
		}

		if (m_interfaceCards != null)
		{
			states.addAll(getLoopsStatesDescr());

			for (TPDBaseObject obj : m_interfaceCards)
			{
				TPDCageInterfaceCard card = (TPDCageInterfaceCard) obj;

				states.addAll(card.getComponentsStatesDescr());
			}
		}

		if (m_powerSupplies != null)
		{
			for (TPDBaseObject obj : m_powerSupplies)
			{
				TPDCagePowerSupply ps = (TPDCagePowerSupply) obj;

				states.addAll(ps.getComponentsStatesDescr());
			}
		}

		return states;
	}

	/**
	 * Splits ports by their loop-A flag and adds one localized "<loop name> FAILED" line for each
	 * loop whose ports have all failed.
	 */
	private List<String> getLoopsStatesDescr()
	{
		List<String> states = Collections
				.synchronizedList(new ArrayList<String>());
		boolean loopAfailed, loopBfailed;
		List<TPDCageInterfaceCardPort> portsA = getPorts(true);
		List<TPDCageInterfaceCardPort> portsB;

		loopAfailed = isLoopFailed(portsA);
		portsB = getPorts(false);
		loopBfailed = isLoopFailed(portsB);

		if (loopAfailed == true)
		{
			String loopName = TPDI18N.formatWithBundle("API",
					"IfcLoop.name", "A");

			states.add(loopName + " " + TPDOverallState.FAILED.toString());
		}

		if (loopBfailed == true)
		{
			String loopName = TPDI18N.formatWithBundle("API",
					"IfcLoop.name", "B");

			states.add(loopName + " " + TPDOverallState.FAILED.toString());
		}

		return states;
	}

	/**
	 * Iterates m_interfaceCards and each card's port list without null checks. Its only path in is
	 * through getComponentsStatesDescr, which has already checked the card list.
	 */
	private List<TPDCageInterfaceCardPort> getPorts(boolean loopA)
	{
		List<TPDCageInterfaceCardPort> all = Collections
				.synchronizedList(new ArrayList<TPDCageInterfaceCardPort>());

		for (TPDBaseObject temp : m_interfaceCards)
		{
			TPDCageInterfaceCard card = (TPDCageInterfaceCard) temp;
			List<TPDBaseObject> ports = card.getPorts();

			for (TPDBaseObject obj : ports)
			{
				TPDCageInterfaceCardPort port = (TPDCageInterfaceCardPort) obj;

				if (port.getLoopA() == loopA)
				{
					all.add(port);
				}
			}
		}

		return all;
	}

	/**
	 * An empty port list is never failed. A DC2 port counts as failed when both link LEDs are off,
	 * and a DC3 port when its loop state is not NORMAL. A port of any other cage type never
	 * counts, so it keeps the loop from failing. For example, two DC3 ports with one NORMAL give 1
	 * of 2 failed, so the result is false.
	 */
	private boolean isLoopFailed(List<TPDCageInterfaceCardPort> ports)
	{
		if (ports.size() == 0)
		{
			return false;
		}

		// the loop is considered failed only if all of its ports have failed
		int failedCount = 0;

		for (TPDCageInterfaceCardPort port : ports)
		{
			if (port.getCageType() == TPDCageType.DC2)
			{
				TPDCageInterfaceCardPortDC2 dc2 = (TPDCageInterfaceCardPortDC2) port;

				if ((dc2.getLinkRXLED() == TPDLedState.OFF)
						&& (dc2.getLinkTXLED() == TPDLedState.OFF))
				{
					failedCount++;
				}
			} else if (port.getCageType() == TPDCageType.DC3)
			{
				TPDCageInterfaceCardPortDC3 dc3 = (TPDCageInterfaceCardPortDC3) port;

				if (dc3.getLoopState().getOverall() != TPDOverallState.NORMAL)
				{
					failedCount++;
				}
			}
		}

		if (failedCount == ports.size())
		{
			return true;
		}

		return false;
	}

	/**
	 * A child whose parent UID is this cage's UID returns the cage. Otherwise the child's type
	 * picks the list to search: disks look in magazines, fans in power supplies, interface card
	 * ports in cards, and SFPs in the ports of every card. Returns null when nothing matches. The
	 * child's parent UID must be non-null.
	 */
	public TPDBaseObject findParent(TPDBaseObject child)
	{
		if (child.getParentUID().equals(m_UID))
		{
			return this;
		}

		if (child instanceof TPDCageDisk)
		{
			if (m_magazines != null)
			{
				for (TPDBaseObject mag : m_magazines)
				{
					if (mag.getUID().equals(child.getParentUID()))
					{
						return mag;
					}
				}
			}
		} else if (child instanceof TPDFan)
		{
			if (m_powerSupplies != null)
			{
				for (TPDBaseObject obj : m_powerSupplies)
				{
					TPDCagePowerSupply ps = (TPDCagePowerSupply) obj;

					if (ps.getUID().equals(child.getParentUID()))
					{
						return ps;
					}
				}
			}
		} else if (child instanceof TPDCageInterfaceCardPort)
		{
			if (m_interfaceCards != null)
			{
				for (TPDBaseObject obj : m_interfaceCards)
				{
					TPDCageInterfaceCard card = (TPDCageInterfaceCard) obj;

					if (card.getUID().equals(child.getParentUID()))
					{
						return card;
					}
				}
			}
		} else if (child instanceof TPDFCPortSFP)
		{
			// interface cards
			if (m_interfaceCards != null)
			{
				for (TPDBaseObject obj : m_interfaceCards)
				{
					TPDCageInterfaceCard card = (TPDCageInterfaceCard) obj;
					List<TPDBaseObject> ports = card.getPorts();

					if (ports != null)
					{
						for (TPDBaseObject port : ports)
						{
							if (port.getUID().equals(child.getParentUID()))
							{
								return port;
							}
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Uses the same search order as isPartOf but returns the matched object, including nested ones
	 * found by power supplies and cards, or null.
	 */
	public TPDBaseObject findComponent(String compUID)
	{
		if (m_powerSupplies != null)
		{
			for (TPDBaseObject obj : m_powerSupplies)
			{
				TPDCagePowerSupply ps = (TPDCagePowerSupply) obj;

				if (ps.getUID().equals(compUID))
				{
					return ps;
				}

				TPDBaseObject temp = ps.findComponent(compUID);

				if (temp != null)
				{
					return temp;
				}
			}
		}

		if (m_interfaceCards != null)
		{
			for (TPDBaseObject obj : m_interfaceCards)
			{
				TPDCageInterfaceCard card = (TPDCageInterfaceCard) obj;

				if (card.getUID().equals(compUID))
				{
					return card;
				}

				TPDBaseObject temp = card.findComponent(compUID);

				if (temp != null)
				{
					return temp;
				}
			}
		}

		if (m_magazines != null)
		{
			for (TPDBaseObject mag : m_magazines)
			{
				if (mag.getUID().equals(compUID))
				{
					return mag;
				}
			}
		}

		if (m_disks != null)
		{
			for (TPDBaseObject disk : m_disks)
			{
				if (disk.getUID().equals(compUID))
				{
					return disk;
				}
			}
		}

		return null;
	}

	/**
	 * A null argument is ignored, and a non-cage argument throws. When either side's child list is
	 * null, this cage takes the other's list reference, so both cages then share that list object
	 * (or both hold null).
	 */
	@Override
	public void update(Object obj)
	{
		if (obj == null)
		{
			return;
		}

		if (!(obj instanceof TPDDriveCage))
		{
			throw new IllegalArgumentException("Invalid object "
					+ obj.getClass().getName());
		}

		super.update(obj);

		TPDDriveCage other = (TPDDriveCage) obj;

		this.m_position = other.m_position;
		this.m_nodeWWN = other.m_nodeWWN;
		this.m_type = other.m_type;
		this.m_subType = other.m_subType;
		this.m_location = other.m_location;
		this.m_loopSplit = other.m_loopSplit;
		this.m_chainPosLoopA = other.m_chainPosLoopA;
		this.m_chainPosLoopB = other.m_chainPosLoopB;
		this.m_locateON = other.m_locateON;
		this.m_overallState = other.m_overallState;

		if ((this.m_interfaceCards != null)
				&& (other.m_interfaceCards != null))
		{
			TPDBaseUtil.update(this.m_interfaceCards, other.m_interfaceCards);
		} else
		{
			this.m_interfaceCards = other.m_interfaceCards;
		}

		if ((this.m_magazines != null) && (other.m_magazines != null))
		{
			TPDBaseUtil.update(this.m_magazines, other.m_magazines);
		} else
		{
			this.m_magazines = other.m_magazines;
		}

		if ((this.m_disks != null) && (other.m_disks != null))
		{
			TPDBaseUtil.update(this.m_disks, other.m_disks);
		} else
		{
			this.m_disks = other.m_disks;
		}

		if ((this.m_powerSupplies != null) && (other.m_powerSupplies != null))
		{
			TPDBaseUtil.update(this.m_powerSupplies, other.m_powerSupplies);
		} else
		{
			this.m_powerSupplies = other.m_powerSupplies;
		}
	}

	/**
	 * m_overallState is dereferenced directly, so it must be non-null on this side; it defaults to
	 * UNKNOWN and becomes null only through a setter or update.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (!(obj instanceof TPDDriveCage))
		{
			return false;
		}

		if (!super.equals(obj))
		{
			return false;
		}

		TPDDriveCage other = (TPDDriveCage) obj;

		if (m_position != other.m_position)
		{
			return false;
		}

		if (!Objects.equals(m_nodeWWN, other.m_nodeWWN))
		{
			return false;
		}

		if (m_type != other.m_type)
		{
			return false;
		}

		if (!TPDBaseUtil.equals(m_subType, other.m_subType))
		{
			return false;
		}

		if (TPDStringUtil.nullEquals(m_location, other.m_location) == false)
		{
			return false;
		}

		if (m_loopSplit != other.m_loopSplit)
		{
			return false;
		}

		if (m_chainPosLoopA != other.m_chainPosLoopA)
		{
			return false;
		}

		if (m_chainPosLoopB != other.m_chainPosLoopB)
		{
			return false;
		}

		if (m_locateON != other.m_locateON)
		{
			return false;
		}

		if (m_overallState.equals(other.m_overallState) == false)
		{
			return false;
		}

		if (TPDBaseUtil.equals(m_interfaceCards, other.m_interfaceCards) == false)
		{
			return false;
		}

		if (TPDBaseUtil.equals(m_magazines, other.m_magazines) == false)
		{
			return false;
		}

		if (TPDBaseUtil.equals(m_disks, other.m_disks) == false)
		{
			return false;
		}

		if (TPDBaseUtil.equals(m_powerSupplies, other.m_powerSupplies) == false)
		{
			return false;
		}

		return true;
	}

	/**
	 * Defaults to -1 in the initializer below.
	 */
	private short m_position;
	private BigInteger m_nodeWWN;

	private TPDCageType m_type;
	private TPDXlatType m_subType;

	private String m_location;
	private boolean m_loopSplit;

	/**
	 * Both default to -1; getIsDaisyChained treats any value above 0 as being in a chain.
	 */
	private short m_chainPosLoopA;
	private short m_chainPosLoopB;

	private boolean m_locateON;

	private TPDOverallState m_overallState;

	/**
	 * Protected so subclasses can walk the cards for their firmware and revision values.
	 */
	protected List<TPDBaseObject> m_interfaceCards;
	private List<TPDBaseObject> m_magazines;
	private List<TPDBaseObject> m_disks;
	private List<TPDBaseObject> m_powerSupplies;

	{
		// Runs after the superclass constructor and before either constructor body, so both
		// constructors start from these defaults. The child lists start as empty synchronized
		// lists, so their getters return non-null until a setter or update replaces them.
		m_position = -1;
		m_nodeWWN = null;

		m_type = TPDCageType.UNKNOWN;
		m_subType = null;

		m_location = null;
		m_loopSplit = false;

		m_chainPosLoopA = -1;
		m_chainPosLoopB = -1;

		m_locateON = false;

		m_overallState = TPDOverallState.UNKNOWN;

		m_interfaceCards = Collections
				.synchronizedList(new ArrayList<TPDBaseObject>());

		m_magazines = Collections
				.synchronizedList(new ArrayList<TPDBaseObject>());

		m_disks = Collections.synchronizedList(new ArrayList<TPDBaseObject>());

		m_powerSupplies = Collections
				.synchronizedList(new ArrayList<TPDBaseObject>());
	}
}
