package zaltevo.dmv.pm;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.trace.Trace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Properties;
import java.util.TimeZone;

/**
 * This class collects RLS information from the storage arrays and appends the data
 * to one file per array in the monitor directory.
*/
public class PMRlsCollector extends Thread implements PMConstants {

    private static String m_RLSCmd;

    private PMServer m_PMServer;

    private NodeProvider m_NodeProvider;

    private BufferedReader m_RLSReader;

    private BufferedWriter m_RLSWriter;

    private FileOutputStream m_RLSOutputStream;

    private boolean m_DoesRLSFileExists;

    private static String m_UserDirectory;

    private static String m_LineEnd;

    private static String m_FileSeparator;

    private boolean m_IsCaptureRunning;

    /** Construct a RLS Data Collector
    *
    * @param pmServer is the PMServer object that holds the monitor properties info.
    * @param nodeProvider is the source being looked at
    */
    public PMRlsCollector(PMServer pmServer, NodeProvider nodeProvider) throws EventMonitorException {

	Object[] lineNum = new Object[1];

	m_NodeProvider = nodeProvider;

	m_PMServer = pmServer;

	m_FileSeparator = System.getProperty("file.separator");

	m_LineEnd = System.getProperty("line.separator");

	m_UserDirectory = System.getProperty("zaltevo.datadir");

	/* Construct the command that will get rls info */
	lineNum[0] = new StringBuffer().append(m_UserDirectory).append(
		m_FileSeparator).append("monitor").append(m_FileSeparator).append("RLS.tmp").toString();
	// Argument {0} of the PM_RLS_CMD pattern becomes <datadir>/monitor/RLS.tmp, the same path that
	// getCapturedRLSData reads and maintainRLSFiles deletes. MessageFormat treats single quotes in
	// the pattern as escapes.
	m_RLSCmd = MessageFormat.format(PMResource.getString("PM_RLS_CMD"), lineNum);
    }

    /**
     * Close that output stream we're writing to.  This will be called when we
     * are all done writing the captured rls data to the final rls file.
     */
    private void closeOutputStream() {
	try {
	    // A null stream also fails here. Any failure is only traced, and the field is always left
	    // null so callers can test it.
	    m_RLSOutputStream.close();
	} catch (Exception e) {
	    if (Trace.isTracing(46))
	    {
		Trace.println(46,"RLS exception closing output stream");
		Trace.printStackTrace(46, e);
	    }
	}
	m_RLSOutputStream = null;
    }

    /** closeReaderWriterStreams
    *
    * Close the reader and writer streams. We are all done with them
    *
    */
    private void closeReaderWriterStreams() {
	if (m_RLSWriter != null) {
	    try {
		m_RLSWriter.close();
	    } catch (IOException ioe) {
		m_RLSWriter = null;
	    }
	}
	if (m_RLSReader != null) {
	    try {
		m_RLSReader.close();
	    } catch (IOException ioe) {
		m_RLSReader = null;
	    }
	}
    }

    /**
    * Open the temporary RLS file to get the RLS info.
    * Upon failure to perform these tasks, null is returned.
    */
    private byte[] getCapturedRLSData() {
	FileInputStream rlsInputStream = null;
	File rlsData = new File(new StringBuffer().append(m_UserDirectory).append(
		m_FileSeparator).append("monitor").append(m_FileSeparator).append("RLS.tmp").toString());
	byte[] rlsRawData = null;
	int rlsDataLen = 0;
	int returnStatus = 0; // used to check return status of file data read

	try {
	    if (rlsData.exists()) {
		rlsInputStream = new FileInputStream(rlsData);
		rlsDataLen = (int)rlsData.length();
		if (rlsDataLen != 0) {
		    rlsRawData = new byte[rlsDataLen]; // this will read info stored on this byte array
		    returnStatus = rlsInputStream.read(rlsRawData);
		}
	    }
	} catch (Exception e) {
	    if (Trace.isTracing(46))
	    {
		Trace.println(46,"RLS error either opening input stream or finding rls.tmp file");
		Trace.printStackTrace(46, e);
	    }
	    rlsRawData = null;
	}

	/* Any of the following cases show that no info will be written out to the final rls file. */
	if ((!rlsData.exists()) || (rlsDataLen == 0) || (returnStatus == -1)) {
	    rlsRawData = null;
	}

	try {
	    // When RLS.tmp was absent the stream is null, and the resulting exception is only traced.
	    rlsInputStream.close();
	} catch (Exception ex) {
	    if (Trace.isTracing(46))
	    {
		Trace.println(46,"RLS input stream close failed");
		Trace.printStackTrace(46, ex);
	    }
	}
	return rlsRawData;
    }

    /**
     * Get the current date
     *
     * @return Current date in short format.
    */
    private String getCurrentDate() {
	String rlsCurrentDate = null;
	Calendar c = null;
	DateFormat df = null;

	c = Calendar.getInstance();
	df = DateFormat.getDateInstance(DateFormat.SHORT);
	TimeZone tz = Calendar.getInstance().getTimeZone();
	df.setTimeZone(tz);
	rlsCurrentDate = df.format(c.getTime());
	return rlsCurrentDate;
    }

    /**
     * Get the expiration date of a file
     *
     * @param rlsFile File to get expiration date info from
     * @return String expiration Date of a file
    */
    private String getExpirationDate(File rlsFile) {
	BufferedReader rlsFileReturn=null;
	String rlsDate=null;

	try{
	    rlsFileReturn = new BufferedReader(new FileReader(rlsFile));
	} catch (Exception e) {
	    if (Trace.isTracing(46))
	    {
		Trace.println(46,"RLS exception opening File Reader to get date");
		Trace.printStackTrace(46, e);
	    }
	}
	try {
	    rlsDate = rlsFileReturn.readLine();
	    // Keeps the text after the last colon, skipping the space that follows it. The first line
	    // of a file created by openOutputStream ends in "through: M/D/YY,", so this returns
	    // "M/D/YY," in the default short date form.
	    rlsDate = rlsDate.substring(rlsDate.lastIndexOf(":")+2);
	} catch (Exception e) {
	    if (Trace.isTracing(46))
	    {
		Trace.println(46,"RLS read expiration date failed. rlsFile: "+rlsFile);
		Trace.printStackTrace(46, e);
		rlsDate = null;
	    }
	}
	try {
	    rlsFileReturn.close();
	} catch (Exception ignore) {
	    //ignore as we're throwing away the file
	}
	return rlsDate;
    }

    /** initReaderWriter
    *
    * Initialize the buffered reader and writer
    *
    */
    private void initReaderWriter() {
    	m_RLSReader = new BufferedReader(new StringReader(m_RLSCmd));
    	m_RLSWriter = new BufferedWriter(new StringWriter());
    }

    /**
     * Maintain the RLS files.<br>
     * 1. Delete the temporary RLS file and any RLS file that is fourteen days past its expiration date.<br>
     * 2. Rename RLS files whose expiration date has passed with a '.bak' extension.<br>
    */
    private void maintainRLSFiles() {
	String rlsDir = null;
	File rootRLSFile = null;
	boolean wasRLSFileRenamed = false;
	Calendar myCalendar = null;
	String dateTime = null;
	String rlsFileName = null;
	File rlsFile = null;
	File backupFile = null;
	int firstSlash = 0;
	int endSlash = 0;
	int commaPos = 0;
	int month = 0;
	int day = 0;
	int year = 0;

	rlsDir = System.getProperty("zaltevo.datadir").concat(m_FileSeparator).concat("monitor");

	/** Delete the temporary rls.tmp file */
	rootRLSFile = new File(rlsDir, "RLS.tmp");
	// Deleted before the directory is listed, so it is never parsed as an RLS file below.
	if (rootRLSFile.exists()) {
	    rootRLSFile.delete();
	}

	myCalendar = Calendar.getInstance();

	File dirRead = new File(rlsDir);
	String[] rlsFiles;
	// get the files that will be checked
	rlsFiles = dirRead.list();
	for (int i=0; i<rlsFiles.length;i++) {
	    rlsFileName = rlsFiles[i];
	    rlsFile = new File(rlsDir, rlsFileName);
	    dateTime = getExpirationDate(rlsFile);
	    if (dateTime == null) {
		if (Trace.isTracing(46)) {
		    Trace.println(46,"maintainRLSFiles, null expirationDateTime string");
		}
	    } else {
		// Parses "M/D/YY,". The month is the text before the first slash and the day is the text
		// between the slashes. The year is THIS_CENTURY followed by the digits up to the last
		// comma. Files whose first line does not fit this form are skipped.
		firstSlash = dateTime.indexOf("/");
		endSlash = dateTime.lastIndexOf("/");
		commaPos = dateTime.lastIndexOf(",");
		try {
		    month = Integer.parseInt(dateTime.substring(0, firstSlash));
		    day = Integer.parseInt(dateTime.substring(firstSlash+1, endSlash));
		    year = Integer.parseInt(THIS_CENTURY.concat(dateTime.substring(endSlash+1, commaPos)));
		} catch (Exception e) {
		    if (Trace.isTracing(46)) {
			Trace.println(46,"maintainRLSFiles, unparsable expiration date. rlsFile: " + rlsFile);
			Trace.printStackTrace(46, e);
		    }
		    continue;
		}

		// Only the date fields are set below, so the time of day is that of this call, never
		// earlier than myCalendar. A file is therefore neither renamed nor deleted on the date
		// itself, only from the following day.
		Calendar deleteRLSDate = Calendar.getInstance();

		/* Calculate the date that we will delete an RLS file on */
		deleteRLSDate.set(year, month - 1, day); // months are zero based
		// This is the grace period after expiry. Both .bak files and unrenamed files are deleted
		// once it has passed.
		deleteRLSDate.add(Calendar.DAY_OF_MONTH, FOURTEEN_DAYS);

		if (rlsFileName.indexOf(".bak") != -1) {
		    // this is a backup File
		    if (myCalendar.after(deleteRLSDate)) {
			rlsFile.delete();
		    }
		} else {
		    // check to see if this RLS file should be deleted because it's old
		    if (myCalendar.after(deleteRLSDate)) {
			rlsFile.delete();
		    } else {
			// Reset to the expiration date itself. A file that has expired but is still within the
			// grace period is renamed, replacing any older backup.
			deleteRLSDate.set(year, month - 1, day); // months are zero based

			// check to see if the expiration date of this RLS file has passed
			if (myCalendar.after(deleteRLSDate)) {
			    backupFile = new File(rlsFile + ".bak");
			    if (backupFile.exists()) {
				backupFile.delete();
			    }
			    wasRLSFileRenamed = rlsFile.renameTo(backupFile);
			    if (Trace.isTracing(46)) {
				Trace.println(46,"wasRLSFileRenamed: " + wasRLSFileRenamed);
				Trace.println(46,"backupFile: " + backupFile);
			    }
			}
		    }
		}
	    }
	}
    }

    /**
     * Opens up the output stream to write the rls data. Collect important
     * data to write to the file.
     *
     * @param arrayWWN WorldWideName of the array being looked at
     * @param uaLabel User Array Label of the array being looked at
    */
    private void openOutputStream(String arrayWWN, String uaLabel) {
	String rlsfileName = null;
	File rlsFile = null;
	String header = null;
	byte[] bRLSHeader = null;

	rlsfileName = new StringBuffer().append(m_UserDirectory).append(m_FileSeparator).append(
			"monitor").append(m_FileSeparator).append("RLS.").append(arrayWWN).append(".csv").toString();

	rlsFile = new File(rlsfileName);
	try {
	    // Opened in append mode, so each day's capture is added to RLS.<WWN>.csv until the file
	    // expires and is renamed.
	    m_RLSOutputStream = new FileOutputStream(rlsfileName, true);
	} catch (Exception e) {
	    if (Trace.isTracing(46))
	    {
		Trace.println(46,"RLS exception creating output stream");
		Trace.printStackTrace(46, e);
	    }
	    closeOutputStream();
	    return;
	}
	String wwName = "World Wide Name: ".concat(arrayWWN).concat(",").concat(m_LineEnd);
	String uaName = "User Array Label: ".concat(uaLabel).concat(",").concat(m_LineEnd);
	// Called after the stream is opened, which creates a missing file with length 0.
	// setupFileHeaderInfo relies on that length to decide whether to add the expiration date.
	header = setupFileHeaderInfo(rlsFile, wwName, uaName);

	// Write the header back to the file
	try {
	    // ISO-8859-1 encodes characters outside Latin-1 as '?'.
	    bRLSHeader = header.getBytes("ISO-8859-1");
	    m_RLSOutputStream.write(bRLSHeader);
	} catch (Exception e) {
	    if (Trace.isTracing(46))
	    {
		Trace.println(46,"RLS file could not write header info to file");
		Trace.printStackTrace(46, e);
	    }
	    closeOutputStream();
	}
    }

    /**
     * RLS Data Collection method.
     */
    private void rlsDataCollection() {
	ScriptEngineControl rlsScriptEngine = null;
	byte[] rlsRawData = null;
	File rlsDir = null;

	rlsDir = new File(new StringBuffer().append(m_UserDirectory).append(m_FileSeparator).append("monitor").toString());
	if (!rlsDir.exists()) {
	    if (Trace.isTracing(46)) {
		Trace.println(46,"Creating rls directory: " + rlsDir);
	    }
	    if (!rlsDir.mkdir()) {
		if (Trace.isTracing(46)) {
		    Trace.println(46,"Creating rls directory failed: " + rlsDir);
		}
	    }
	    Trace.println(46,"Creating rls directory successful: " + rlsDir);
	}

	maintainRLSFiles();

	/* Capture RLS info from all of the arrays */
	DomainNode nodesList[] = m_NodeProvider.getNodes();
	if ((nodesList == null) || (nodesList.length < 1)) {
	    Trace.println(46,"PMRlsCollector CreateRLSFile(): no nodes found");
	    return;
	}
	for (int i=0; i<nodesList.length; i++) {
	    // if the current node is a SA array, perform the rls data capture
	    if (nodesList[i] instanceof SADeviceNode) {

		//Set up the reader and the writer classes
		try {
		    // Each array gets a fresh reader over m_RLSCmd and a fresh writer, and the previous
		    // pair is closed first. A failure here stops collection for all remaining arrays.
		    closeReaderWriterStreams();
		    initReaderWriter();
		} catch (Exception e) {
		    if (Trace.isTracing(46))
		    {
			Trace.println(46,"RLS exception setting up reader or writer. no data collected");
			Trace.printStackTrace(46, e);
		    }
		    return;
		}

		/* Get ready to write the captured information to the proper RLS file */
		openOutputStream(nodesList[i].getWorldWideName(), ((SADeviceNode)nodesList[i]).getName());
		// Null when openOutputStream failed; that array is then skipped without any entry.
		if (m_RLSOutputStream != null) {
		    try {
			rlsScriptEngine = ((SADeviceNode)nodesList[i]).getScriptEngine(m_RLSReader, m_RLSWriter, false, false);
			rlsScriptEngine.execute(false);
		    } catch (Exception e) {
			if (Trace.isTracing(46))
			{
			    Trace.println(46,"RLS cmd execution failed in script engine");
			    Trace.printStackTrace(46, e);
			}
			writeErrorMsg();
			closeOutputStream();
			continue;
		    }
		    if (rlsScriptEngine == null) {
			writeErrorMsg();
			closeOutputStream();
			} else {
			rlsRawData = getCapturedRLSData();
			writeToRLSFile(rlsRawData);
			closeOutputStream();
			Trace.println(46,"PMRlsCollector, script engine cmd complete");
		    }
		}
	    }
	}
    }

    /**
     * Main loop. This method will check in the background to determine
     * if this rls data collection needs to start. <br>
     * <br>
     * <ul>
     * <li>Capture will occur once a day.
     * <li>Capture Start Time is the hour read from the monitor properties file, 23 by default.
     * <li>RLS Task will run to try and capture data. Successful runs will write the data to a file.
     *     Any sort of exception, flag will be raised and no data will be written out to a file.
     * </ul>
    */
    public void run() {
	Calendar rlsCollectionCal = null;
	Properties rlsPropertyInfo = new Properties();
	String startTimeStr = null;
	int startTime = 0;
	long startRLSExec = 0;
	long endRLSExec = 0;
	int day = 0;
	int month = 0;
	boolean hasRLSRun = false;
	boolean startRLSRun = false;
	FileInputStream rlsStream = null;

	m_IsCaptureRunning = true;
	while (m_IsCaptureRunning) {

	    /* Set the start time from the RLS Start Time user preference */
	    try {
		// The properties file is re-read on every pass, so a changed start hour applies without a
		// restart.
		rlsStream = new FileInputStream(PMServer.m_MonitorFile);
		rlsPropertyInfo.load(rlsStream);
		startTimeStr = rlsPropertyInfo.getProperty("capture_start_time");
	    } catch (Exception e) {
		if (Trace.isTracing(46))
		{
		    Trace.println(46,"RLS could not get property info during file input stream op. use default time");
		    Trace.printStackTrace(46, e);
		}
	    }
	    if (startTimeStr == null) {
		startTimeStr = RLS_CAPTURE_START_TIME;
	    }
	    try {
		// rlsStream is null if opening failed, and the exception is only traced.
		rlsStream.close();
	    } catch (Exception e) {
		if (Trace.isTracing(46))
		{
		    Trace.println(46,"Exception closing rlsPropertyInfo");
		    Trace.printStackTrace(46, e);
		}
	    }
	    try {
		// A non-numeric value falls back to RLS_CAPTURE_START_TIME. The hour is not range-checked;
		// a lenient Calendar rolls an hour of 24 or more into the next day.
		startTime = Integer.parseInt(startTimeStr);
	    } catch (Exception e) {
		startTime = Integer.parseInt(RLS_CAPTURE_START_TIME);
	    }

	    Calendar currentCal = Calendar.getInstance();

	    /* Set up the Execution time for the RLS task. This will be checked every 45 minutes. */
	    if ((currentCal.get(Calendar.DAY_OF_MONTH) >= day) && (month == 0)) {
		rlsCollectionCal = Calendar.getInstance();
		rlsCollectionCal.set(Calendar.HOUR_OF_DAY, startTime);
		rlsCollectionCal.set(Calendar.MINUTE, 0);
	    }
	    if (hasRLSRun) {
		// add 1 day
		rlsCollectionCal.add(Calendar.DAY_OF_MONTH, ONE_DAY);
		day = rlsCollectionCal.get(Calendar.DAY_OF_MONTH);
		month = rlsCollectionCal.get(Calendar.MONTH);
	    }
	    // Before the target time the thread sleeps in RLS_SLEEP_LENGTH steps. Once the target has
	    // passed, collection runs at once, including when the thread starts after that hour.
	    if (currentCal.before(rlsCollectionCal)) {
		// sleep for 45 minutes
		hasRLSRun = false;
		try {
		 // if the rls task has just been executing, subtract that time from the sleep time
		    if (startRLSRun) {
			// The first sleep after a collection is shortened by the collection's duration.
			// Math.max keeps the value non-negative, since Thread.sleep rejects a negative time.
			Thread.sleep(Math.max(0L, RLS_SLEEP_LENGTH - endRLSExec));
			startRLSRun = false;
			continue;
		    }
		    Thread.sleep(RLS_SLEEP_LENGTH);
		    continue;
		} catch (Exception e) {
		    if (Trace.isTracing(46))
		    {
			Trace.println(46,"RLS sleep interrupted exception");
			Trace.printStackTrace(46, e);
		    }
		    continue;
		}
	    }

	    /* Let the RLS data collection task to be activated */
	    try {
		startRLSExec = System.currentTimeMillis();
		rlsDataCollection();
		endRLSExec = System.currentTimeMillis() - startRLSExec;
	    } catch (Exception e) {
		e.printStackTrace();
		if (Trace.isTracing(46))
		{
		    Trace.println(46,"RLS exception attempting to run rlsDataCollection");
		    Trace.printStackTrace(46, e);
		}
	    }
	    hasRLSRun = true;
	    startRLSRun = true;
	}
	/* Clean up the readers and writers */
	closeReaderWriterStreams();
    }

    /**
     * This method sets up the file header and date information about the data being collected. <br>
     *
     * @param file an RLS File that is being looked at.
     * @param arrayWWN WorldWide Name
     * @param uaLabel User Array Label
     * @return A String header for the RLS file
    */
    private String setupFileHeaderInfo(File file, String arrayWWN, String uaLabel) {
	String header = null;
	Calendar currentDate = null;
	String strCurrentDate = null;
	DateFormat df = null;
	currentDate = Calendar.getInstance();
	// getExpirationDate takes the text after the last ": " of a file's first line. For a newly
	// created file, that is the through-date added below.
	header = new StringBuffer("Data collected from: ").toString();
	df = DateFormat.getDateInstance(DateFormat.SHORT);
	strCurrentDate = df.format(currentDate.getTime());
	header = header.concat(strCurrentDate);

	// Did we just create this file?
	if (file.length() == 0) {
	    // Yes, let's add a thirteen day timeline to the file header
	    header = header.concat(" through: ");
	    // With collection day D, the file covers D through D + THIRTEEN_DAYS, and that later date
	    // is its expiration date.
	    currentDate.add(Calendar.DAY_OF_MONTH, THIRTEEN_DAYS);
	    strCurrentDate = df.format(currentDate.getTime());
	    header = header.concat(strCurrentDate);
	}
	header = header.concat(",").concat(m_LineEnd);  // comma is needed to create a new column for spreadsheet
	// Despite the parameter names, callers pass complete header lines, each ending with a comma
	// and a line end.
	header = header.concat(arrayWWN).concat(uaLabel);
	return header;
    }

    /**
     * Interrupt the current rls thread. Make
     * sure that background monitoring has stopped.
    */
    public void shutdown() {
	// Cleared before the interrupt, so the loop ends when the woken thread re-tests it.
	m_IsCaptureRunning = false;
	interrupt();
    }

    /**
     * Write out the error message along with the date.
    */
    private void writeErrorMsg() {
	byte[] dateLine = null;
	String nDate = null;

	// Writes the date and the PM_RLS_NO_INFO text, each followed by a comma so that they sit in
	// the first spreadsheet column.
	nDate = getCurrentDate().concat(",").concat(m_LineEnd);
	nDate = nDate.concat(PMResource.getString("PM_RLS_NO_INFO"));
	nDate = nDate.concat(",").concat(m_LineEnd);
	try {
	    dateLine = nDate.getBytes("ISO-8859-1");
	    m_RLSOutputStream.write(dateLine);
	} catch (Exception e) {
	     if (Trace.isTracing(46))
	    {
		Trace.println(46,"RLS exception cannot write error message to output stream");
		Trace.printStackTrace(46, e);
	    }
	}
    }


    /**
     * Write data to an rls file. If there is no data, write an error message instead.
     *
     * @param bRLSRawData Array of bytes.
    */
    private void writeToRLSFile(byte[] bRLSRawData) {
	// null means no capture data was found.
	if (bRLSRawData == null) {
	    writeErrorMsg();
	    return;
	}
	try {
	    m_RLSOutputStream.write(bRLSRawData);
	} catch (Exception e) {
	    if (Trace.isTracing(46))
	    {
		Trace.println(46,"RLS file could not write rls data to file");
		Trace.printStackTrace(46, e);
		writeErrorMsg();
	    }
	}
    }
}
