package com.zennoro.inform.api;

import com.zennoro.inform.data.array.TPDArrayDescriptors;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.cage.TPDCageDisk;
import com.zennoro.inform.data.cage.TPDCageInterfaceCardPort;
import com.zennoro.inform.data.cage.TPDDriveCage;
import com.zennoro.inform.data.cage.TPDMagazine;
import com.zennoro.inform.data.env.TPDBattery;
import com.zennoro.inform.data.env.TPDNodePowerSupply;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDISCSIPort;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.port.TPDPortPersona;
import com.zennoro.inform.data.port.TPDPortType;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Array-level queries and settings: capacities, parents, personas, connected hosts and disks,
 * spare chunklets, date, names, descriptors, locate LEDs, power supplies and batteries. Every
 * method throws TPDException when a connection or data processing error happens. For locateArray,
 * duration is ignored when on is false. For the cage, cage port and magazine locate calls, a
 * duration of 0 turns the LED off. getConnectedHosts(array, portType) returns one list per port of
 * that type, keyed by port. It also inherits the notification methods of
 * TPDNotificationManagerIfc.
 */
public interface TPDArrayManagerIfc extends TPDNotificationManagerIfc {

    /**
     * Get information about all registered arrays.
     * @return
     * 	A list of all accessible arrays.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public List<TPDBaseObject> getAllArrays() throws TPDException;

    /**
     *
     * @param array
     * @return
     * 	List of Capacities for specified<br/>
     * 	array, which include<br/>
     * 	sets of <br/>
     * 	system, pool, provisioned and<br/>
     * 	capacity datas inside them.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public List<TPDBaseObject> getSystemCapacity(TPDStorageArray array) throws TPDException;

    /**
     *
     * @param domain
     * @return
     * 	List of Capacities for specified<br/>
     * 	domain, which include<br/>
     * 	sets of <br/>
     * 	system, pool, provisioned and<br/>
     * 	capacity datas inside them.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public List<TPDBaseObject> getDomainCapacity(TPDStorageArray domain) throws TPDException;

    /**
     *
     * @param object
     * 	Object child of which you want to find.
     * @return
     * 	Parent object of found object.
     * @throws TPDException
     * 	When error in connection or data processing happened.<br/>
     * 	If object's class is not recognized.<br/>
     * 	If parent object can not be found.<br/>
     */
    public TPDBaseObject findParent(TPDBaseObject object) throws TPDException;

    /**
     * Removes Storage array from configuration.
     * @param array
     * @throws TPDException
     */
    public void removeArray(TPDStorageArray array) throws TPDException;

    /**
     *
     * @param array
     * 	Array from which you want to get persona.
     * @param personaId
     * 	The port persona identifier.
     * @return
     * 	Specific TPDPortPersona.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public TPDPortPersona getPersona(TPDStorageArray array, int personaId) throws TPDException;

    /**
     *
     * @param array
     * 	Array from which you want to get persona's.
     * @return
     * 	List of all currently available TPDPortPersona's.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public List<TPDPortPersona> getAllPersona(TPDStorageArray array) throws TPDException;

    /**
     *
     * @param port
     * 	To which hosts are connected.
     * @return
     * 	A list of hosts connected to specified port.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public List<TPDHost> getConnectedHosts(TPDFCPort port) throws TPDException;

    /**
     *
     * @param port
     * 	To which hosts are connected.
     * @return
     * 	A list of hosts connected to specified port.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public List<TPDHost> getConnectedHosts(TPDISCSIPort port) throws TPDException;

    /**
     *
     * @param array
     * 	Array of which ports and connected hosts should be fetched.
     * @param portType
     * 	Type of port.
     * @return
     * 	Map where:<br/>
     * 	key - port of type specified by portType<br/>
     * 	value - A list of hosts connected to port.<br/>
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public Map<TPDPort, List<TPDHost>> getConnectedHosts(TPDStorageArray array, TPDPortType portType) throws TPDException;

    /**
     *
     * @param port
     * 	To which disks are connected.
     * @return
     * 	A map of cage disks connected to specified port to their system disks.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public Map<TPDCageDisk, TPDSystemDisk> getConnectedDisks(TPDFCPort port) throws TPDException;

    /**
     * Get all spare chunklet in system.
     * @param array
     * @return
     * 	All spare chunklet in system.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public List<TPDBaseObject> getAllSpareChunklets(TPDStorageArray array) throws TPDException;

    /**
     * Get all spare chunklet in disk.
     * @param disk
     * @return
     * 	All spare chunklet in disk.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public List<TPDBaseObject> getAllSpareChunklets(TPDSystemDisk disk) throws TPDException;

    /**
     * Get the current date on a storage array.
     * @param array
     * @return
     * 	Current date on a storage array.
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public Calendar getCurrentDate(TPDStorageArray array) throws TPDException;

    /**
     * Sets description string in storage array.
     * @param array
     * @param descriptors
     * @throws TPDException
     * 	When error in connection or data processing happened.
     */
    public void setDescriptors(TPDStorageArray array, TPDArrayDescriptors descriptors) throws TPDException;

    /**
     * Enables or disables "Location LED" on the storage array.
     * @param array
     * @param duration
     *      Duration of LED or 0 duration to disable LED. Not used when on is set to false.
     * @param on
     *      true if you want to enable LED and false to disable.
     * @throws TPDException
     *      When error in connection or data processing happened.
     */
    public void locateArray(TPDStorageArray array, int duration, Boolean on) throws TPDException;

    /**
     * Sets the storage array name.
     * @param array
     * @param name
     *      Array name.
     * @throws TPDException
     *      When error in connection or data processing happened.
     */
    public void setArrayName(TPDStorageArray array, String name) throws TPDException;

    /**
     * Sets cage location.
     * @param cage
     * @param location
     *      Cage location.
     * @throws TPDException
     *      When error in connection or data processing happened.
     */
    public void setCageLocation(TPDDriveCage cage, String location) throws TPDException;

    /**
     * Enables or disables "Location LED" on the cage back panel.
     * @param cage
     * @param duration
     *      Duration of LED or 0 duration to disable LED.
     * @throws TPDException
     *      When error in connection or data processing happened.
     */
    public void locateCage(TPDDriveCage cage, int duration) throws TPDException;

    /**
     * Enables or disables "Location LED" on the IO card port located
     * at cage back panel.
     * @param cage
     * @param port
     * @param duration
     *      Duration of LED or 0 duration to disable LED.
     * @throws TPDException
     *      When error in connection or data processing happened.
     */
    public void locateCagePort(TPDDriveCage cage, TPDCageInterfaceCardPort port, int duration) throws TPDException;

    /**
     * Enables or disables "Location LED" on the harddrives magazine.
     * @param magazine
     * @param duration
     *      Duration of LED or 0 duration to disable LED.
     * @throws TPDException
     *      When error in connection or data processing happened.
     */
    public void locateMagazine(TPDMagazine magazine, int duration) throws TPDException;

    /**
     * Sets power supply model.
     * @param cage
     * @param model
     * @throws TPDException
     */
    public void setCagePSModel(TPDDriveCage cage, String model) throws TPDException;

    /**
     * Sets power supply serial number.
     * @param powerSupply
     * @param serialNumber
     * @throws TPDException
     */
    public void setNodePSSerial(TPDNodePowerSupply powerSupply, String serialNumber) throws TPDException;

    /**
     * Sets battery serial number and last charge date.
     * @param battery
     * @param serialNumber
     * @param chargeDate
     * @throws TPDException
     */
    public void setBattery(TPDBattery battery, String serialNumber, Calendar chargeDate) throws TPDException;

    /**
     * Resets battery usage log.
     * @param battery
     * @throws TPDException
     */
    public void resetBatteryLog(TPDBattery battery) throws TPDException;

    /**
     * Enables recharge mode for the battery.
     * @param battery
     * @throws TPDException
     */
    public void rechargeBattery(TPDBattery battery) throws TPDException;

}
