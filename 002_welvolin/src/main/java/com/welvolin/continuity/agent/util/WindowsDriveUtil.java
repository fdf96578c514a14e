package com.welvolin.continuity.agent.util;

import com.welvolin.continuity.common.util.FileUtil;

import com4j.Com4jObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import wmi.ClassFactory;
import wmi.ISWbemLocator;
import wmi.ISWbemObject;
import wmi.ISWbemObjectSet;
import wmi.ISWbemProperty;
import wmi.ISWbemPropertySet;
import wmi.ISWbemServices;

/**
 * Utility class to determine if a given file resides on a removable drive.
 */
public class WindowsDriveUtil {
	/**
	 * @return A set of strings containing the drive letters of all removable,
	 *         network, compact disc and USB drives.
	 */
	protected static Set<String> getRemovableDrives()  {
   	// Network and compact disc drives count as removable here too.
   	Set<String> removableDrives = new HashSet<String>();
   	for (Drive drive : getDrives())  {
   		if (drive.getDriveType() != null && drive.getName() != null) {
   			if (drive.getDriveType().equals(Drive.DriveType.REMOVABLE_DISK) ||
   					drive.getDriveType().equals(Drive.DriveType.NETWORK_DRIVE) ||
   					drive.getDriveType().equals(Drive.DriveType.COMPACT_DISC)) {
   				removableDrives.add(drive.getName());
   			}
   		}
   	}

   	// Add external USB hard drives into the list too
   	removableDrives.addAll(getUSBDrives());

   	// The set drops letters reported both as logical removable disks and as USB partitions. It may
   	// hold one null for a USB partition without a letter.
   	return removableDrives;

  }

	/**
	 * Returns the partition letters of disks whose interface is USB or whose media type contains
	 * "External hard disk". Each call opens its own local WMI connection.
	 */
	protected static List<String> getUSBDrives()
	{
		List<String> out = new ArrayList<String>();

		ISWbemLocator wbemLocator = ClassFactory.createSWbemLocator();

		ISWbemServices wbemServices = wbemLocator.connectServer("localhost",
				"Root\\CIMv2", "", "", "", "", 0, null);

		//Query to list disk devices.
		ISWbemObjectSet result = wbemServices.execQuery(
				"SELECT * from win32_diskdrive", "WQL", 16, null);

		for (Com4jObject obj : result)
		{
			ISWbemObject wo = obj.queryInterface(ISWbemObject.class);
			ISWbemPropertySet propertiesSet = wo.properties_();
			Drive drive = new Drive();
			Iterator<Com4jObject> it = propertiesSet.iterator();
			while (it.hasNext())
			{
				Com4jObject o = it.next();
				ISWbemProperty prop = o.queryInterface(ISWbemProperty.class);
				if(prop.name().equalsIgnoreCase("DeviceID") && prop.value() != null)
				{
					drive.setDeviceId(prop.value().toString());
				}
				if(prop.name().equalsIgnoreCase("InterfaceType") && prop.value() != null)
				{
					drive.setInterfaceType(prop.value().toString());
				}
				if(prop.name().equalsIgnoreCase("MediaType") && prop.value() != null)
				{
					drive.setMediaType(prop.value().toString());
				}
			}
			// Either test is enough to qualify. The media type test is a case-sensitive substring
			// match.
			if ("USB".equalsIgnoreCase(drive.getInterfaceType()) || (drive.getMediaType() != null && drive.getMediaType().contains("External hard disk"))) {
				// A qualifying disk without a DeviceID cannot be queried for partitions, so it is
				// skipped.
				if (drive.getDeviceId() == null) {
					continue;
				}

				out.addAll(getDriveLetters(drive.getDeviceId()));
				
			}
		}
		return out;
	}
	
	
	/**
	 * Get drive letters of the partitions on a disk.
	 * @param deviceId device id of the disk
	 * @return drive letters of the disk's partitions
	 */
	private static List<String> getDriveLetters(String deviceId) {

		List<String> out = new ArrayList<String>();

		ISWbemLocator wbemLocator = ClassFactory.createSWbemLocator();
		ISWbemServices wbemServices = wbemLocator.connectServer("localhost", "Root\\CIMv2", "", "", "", "", 0, null);

		//Query to list partitions on the drive.
		String device = deviceId.replaceAll("\\\\", "\\\\\\\\");
		// Backslashes in the DeviceID are doubled, as WQL string literals require, e.g.
		// \\.\PHYSICALDRIVE1 becomes \\\\.\\PHYSICALDRIVE1.
		ISWbemObjectSet resultObject = wbemServices.execQuery(String.format(
				"ASSOCIATORS OF {Win32_DiskDrive.DeviceID=\"%s\"} " +
				"WHERE AssocClass = Win32_DiskDriveToDiskPartition", device), "WQL", 16, null);

		for (Com4jObject obj : resultObject)
		{
			ISWbemObject wo = obj.queryInterface(ISWbemObject.class);
			ISWbemPropertySet propertiesSet = wo.properties_();
			// Stays null if the partition reports no DeviceID. It is then formatted into the next
			// query as the text "null".
			String partition = null;
			Iterator<Com4jObject> it = propertiesSet.iterator();
			while (it.hasNext())
			{
				Com4jObject o = it.next();
				ISWbemProperty prop = o.queryInterface(ISWbemProperty.class);
				if (prop.name().equalsIgnoreCase("DeviceID") && prop.value() != null) {
					partition = prop.value().toString();
					break;
				}
			}
			// Each partition adds exactly one entry, which is null when no logical disk with a
			// letter is found.
			out.add(getDriveFromDiskAndPartition(partition));
		}
		return out;
	}
	
	private static String getDriveFromDiskAndPartition(String partition) {
		ISWbemLocator wbemLocator = ClassFactory.createSWbemLocator();

		ISWbemServices wbemServices = wbemLocator.connectServer("localhost",
				"Root\\CIMv2", "", "", "", "", 0, null);

		//Query to list logical disks on the partition.
		ISWbemObjectSet resultObject = wbemServices.execQuery(String.format(
				"ASSOCIATORS OF {Win32_DiskPartition.DeviceID=\"%s\"} " +
						"WHERE AssocClass = Win32_LogicalDiskToPartition", partition), "WQL", 16, null);
		
		//Return the drive letter of the first logical disk that has one.
		for (Com4jObject obj : resultObject)
		{

			ISWbemObject wo = obj.queryInterface(ISWbemObject.class);
			ISWbemPropertySet propertiesSet = wo.properties_();
			Iterator<Com4jObject> it = propertiesSet.iterator();
			while (it.hasNext())
			{
				Com4jObject o = it.next();
				ISWbemProperty prop = o.queryInterface(ISWbemProperty.class);
				if(prop.name().equalsIgnoreCase("DeviceID") && prop.value() != null)
				{
					// Only the first logical disk's DeviceID is returned, e.g. "E:"; other volumes
					// on the partition are ignored.
					return prop.value().toString();
				}

			}

		}
		return null;
	}

	/**
	 * Builds one Drive per logical disk. Properties that are absent or null are left unset on the
	 * bean.
	 */
	public static List<Drive> getDrives () {
		List<Drive> out = new ArrayList<Drive>();
	 		//Create Locator                                                                                                                                                       
			ISWbemLocator wbemLocator = ClassFactory.createSWbemLocator();

			ISWbemServices wbemServices = wbemLocator.connectServer("localhost",
					"Root\\CIMv2", "", "", "", "", 0, null);


			ISWbemObjectSet result =
					wbemServices.execQuery("Select * from Win32_LogicalDisk", "WQL", 16, null);

			for (Com4jObject obj : result)
			{
				ISWbemObject wo = obj.queryInterface(ISWbemObject.class);
				ISWbemPropertySet propertiesSet = wo.properties_();
				Drive drive = new Drive();
				Iterator<Com4jObject> it = propertiesSet.iterator();
				while (it.hasNext())
				{
					Com4jObject o = it.next();
					ISWbemProperty prop = o.queryInterface(ISWbemProperty.class);

					if(prop.name().equalsIgnoreCase("Compressed") && prop.value() != null)
					{
						// Boolean.valueOf yields true only for the text "true", in any case; any
						// other text becomes false.
						drive.setCompressed(Boolean.valueOf((prop.value().toString())));
					}

					if(prop.name().equalsIgnoreCase("Description") && prop.value() != null)
					{
						drive.setDescription(prop.value().toString());
					}

					if(prop.name().equalsIgnoreCase("DeviceID") && prop.value() != null)
					{
						drive.setDeviceId(prop.value().toString());
					}

					if(prop.name().equalsIgnoreCase("DriveType") && prop.value() != null)
					{
						setDriveType(drive, prop);
					}
					if(prop.name().equalsIgnoreCase("VolumeSerialNumber") && prop.value() != null)
					{
						drive.setVolumeSerialNumber(prop.value().toString());
					}
					if(prop.name().equalsIgnoreCase("Name") && prop.value() != null)
					{
						drive.setName(prop.value().toString());
					}
				}
				out.add(drive);
			}
			return out;
	}

	/**
	 * @param drive the drive bean
	 * @param prop the DriveType property from Win32_LogicalDisk
	 */
	private static void setDriveType(Drive drive, ISWbemProperty prop)
	{
		// A non-numeric value throws NumberFormatException out of getDrives. Values outside 0 to 6
		// leave the type unset, and callers then skip the drive.
		int driveTypeNum = Integer.parseInt(prop.value().toString());
		if (driveTypeNum == 0)
			drive.setDriveType(Drive.DriveType.UNKNOWN);
		if (driveTypeNum == 1)
			drive.setDriveType(Drive.DriveType.NO_ROOT_DIRECTORY);
		if (driveTypeNum == 2)
			drive.setDriveType(Drive.DriveType.REMOVABLE_DISK);
		if (driveTypeNum == 3)
			drive.setDriveType(Drive.DriveType.LOCAL_DISK);
		if (driveTypeNum == 4)
			drive.setDriveType(Drive.DriveType.NETWORK_DRIVE);
		if (driveTypeNum == 5)
			drive.setDriveType(Drive.DriveType.COMPACT_DISC);
		if (driveTypeNum == 6)
			drive.setDriveType(Drive.DriveType.RAM_DISK);
	}

	/**
	 * @param filePath A Windows absolute file path.
	 * @return True if the path resides on a removable drive.
	 */
	public static boolean isOnRemovableDrive(String filePath) {
		if (filePath == null) {
			throw new IllegalArgumentException("File path cannot be null");
		}
		return isOnRemovableDrive(new File(filePath));
	}

	/**
	 * @param file A Windows absolute file path.
	 * @return True if the path resides on a removable drive.
	 */
	public static boolean isOnRemovableDrive(File file) {
		File pathVolume = FileUtil.getVolume(file);
		// Every call reruns all the WMI queries, since nothing is cached.
		for (String drive : getRemovableDrives()) {
			if (drive != null) {
				File remoteVolume = FileUtil.getVolume(new File(drive));
				if (pathVolume.equals(remoteVolume)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @param root A directory.
	 * @return True if the directory is a removable drive root.
	 */
	public static boolean isRemovableDriveRoot(File root)  {
		for (String drive : getRemovableDrives())  {
			// USB partitions without a drive letter are listed as null.
			if (drive == null) {
				continue;
			}
			// Matches only when root equals the drive string as a File. For example, new
			// File("E:") matches but new File("E:\") does not.
			File driveFile = new File(drive);
			if (driveFile.equals(root)) {
				return true;
			}
		}
		return false;
	}
}
