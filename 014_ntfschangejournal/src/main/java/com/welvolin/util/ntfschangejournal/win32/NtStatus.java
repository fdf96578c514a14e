/*
 * Names Windows NT status codes as Java int constants, so a raw 32-bit status returned from native
 * code can be compared against a readable identifier. Every value follows the NTSTATUS layout:
 * bits 31 and 30 hold the severity, bits 16 to 27 the facility, and bits 0 to 15 the code within
 * that facility. Java ints are signed, so any constant with bit 31 set is negative, and most such
 * lines carry that signed decimal as a trailing comment. The class has no methods or state;
 * callers pull fields out with shifts and masks and compare whole values with ==.
 */
package com.welvolin.util.ntfschangejournal.win32;

/**
 * Every field is a compile-time constant, so javac copies its number into each class that reads
 * it. After changing a value here, recompile every class that uses it, or the old number stays in
 * that class's bytecode. Because the fields are constant expressions, they are also legal case
 * labels in a switch over an int status. No constructor is declared, so Java supplies a public
 * no-argument one. An instance holds no data, so refer to members as NtStatus.NAME or through a
 * static import.
 */
public class NtStatus {
	/**
	 * Zero is the one status that means plain success with nothing else to report. STATUS_WAIT_0
	 * below has the same value, so one switch cannot list both as case labels: javac rejects
	 * duplicate case values. The broader success test, status >= 0, also accepts every severity-0
	 * code such as STATUS_PENDING (0x103 = 259) and every informational code from 0x40000000 up.
	 * Use == STATUS_SUCCESS when only zero will do.
	 */
	public static final int STATUS_SUCCESS = 0x00000000;

	/**
	 * These four values describe the two-bit field at the top of a status, not whole statuses, so
	 * extract the field before comparing. STATUS_ACCESS_DENIED gives 0xC0000022 >>> 30 = 3,
	 * matching STATUS_SEVERITY_ERROR. STATUS_BUFFER_OVERFLOW gives 0x80000005 >>> 30 = 2, matching
	 * STATUS_SEVERITY_WARNING. Use the unsigned shift: the signed 0xC0000022 >> 30 copies the sign
	 * bit down and yields -1, which equals none of these four.
	 */
	public static final int STATUS_SEVERITY_SUCCESS = 0x0;
	public static final int STATUS_SEVERITY_INFORMATIONAL = 0x1;
	public static final int STATUS_SEVERITY_WARNING = 0x2;
	/**
	 * Comparing a whole status to this constant goes wrong, because its value 3 is also
	 * STATUS_WAIT_3. So status == STATUS_SEVERITY_ERROR is true for that wait result and false for
	 * a real error such as 0xC0000001. (status >>> 30) & 0x3 returns the same as the bare unsigned
	 * shift, since shifting a 32-bit int right by 30 places leaves only two bits. The mask only
	 * matters if the shift is ever changed to a signed one.
	 */
	public static final int STATUS_SEVERITY_ERROR = 0x3;

	/**
	 * Wait results 0 to 63 are consecutive, so when a status lies between STATUS_WAIT_0 and
	 * STATUS_WAIT_63 inclusive, status - STATUS_WAIT_0 gives its index. For example, 0x00000002
	 * gives 2, the same as STATUS_WAIT_2, and 0x3F gives 63. Only indices 0 to 3 and 63 are named
	 * here, so results 4 to 62 can only be recognised by that range test, not by comparing against
	 * a named constant.
	 */
	public static final int STATUS_WAIT_0 = 0x00000000;
	public static final int STATUS_WAIT_1 = 0x00000001;
	public static final int STATUS_WAIT_2 = 0x00000002;
	public static final int STATUS_WAIT_3 = 0x00000003;
	public static final int STATUS_WAIT_63 = 0x0000003F;
	/**
	 * STATUS_ABANDONED and STATUS_ABANDONED_WAIT_0 share the value 0x80 = 128, the first of a
	 * block that ends at STATUS_ABANDONED_WAIT_63 (0xBF = 191). The index is status -
	 * STATUS_ABANDONED_WAIT_0, so 0x82 gives 2. The two blocks do not overlap, and nothing is
	 * named between 0x3F and 0x80, so a value such as 0x50 falls outside both range tests. As with
	 * the zero pair above, a map from value to name keeps only one of the two 0x80 names,
	 * whichever was put last.
	 */
	public static final int STATUS_ABANDONED = 0x00000080;
	public static final int STATUS_ABANDONED_WAIT_0 = 0x00000080;
	public static final int STATUS_ABANDONED_WAIT_63 = 0x000000BF;
	/**
	 * 0xC0 = 192 is one past STATUS_ABANDONED_WAIT_63, so the abandoned-range test has to be
	 * status <= 0xBF; a bound of <= 0xC0 would read this code as index 64. Every constant from
	 * here down to STATUS_FSFILTER_OP_COMPLETED_SUCCESSFULLY is below 0x40000000. Their severity
	 * and facility fields are therefore both 0, and the low 16 bits alone tell them apart.
	 */
	public static final int STATUS_USER_APC = 0x000000C0;
	public static final int STATUS_KERNEL_APC = 0x00000100;
	public static final int STATUS_ALERTED = 0x00000101;
	/**
	 * STATUS_TIMEOUT (0x102 = 258) and STATUS_PENDING (0x103 = 259) are positive, so a status >= 0
	 * test accepts them just as it accepts STATUS_SUCCESS. Code that must act differently on them
	 * has to compare by value before falling into its success branch, because the sign test alone
	 * cannot separate them from zero. Both have facility (0x102 >>> 16) & 0xFFF = 0.
	 */
	public static final int STATUS_TIMEOUT = 0x00000102;
	public static final int STATUS_PENDING = 0x00000103;
	public static final int STATUS_REPARSE = 0x00000104;
	/**
	 * STATUS_MORE_ENTRIES is 0x105 = 261 and non-negative, while STATUS_NO_MORE_ENTRIES further
	 * down is 0x8000001A, negative with severity 2. A loop that continues while status >= 0
	 * therefore keeps going on this value and stops on that one. The two names differ in sign as
	 * well as in code, 261 versus 26.
	 */
	public static final int STATUS_MORE_ENTRIES = 0x00000105;
	public static final int STATUS_NOT_ALL_ASSIGNED = 0x00000106;
	public static final int STATUS_SOME_NOT_MAPPED = 0x00000107;
	public static final int STATUS_OPLOCK_BREAK_IN_PROGRESS = 0x00000108;
	public static final int STATUS_VOLUME_MOUNTED = 0x00000109;
	public static final int STATUS_RXACT_COMMITTED = 0x0000010A;
	public static final int STATUS_NOTIFY_CLEANUP = 0x0000010B;
	public static final int STATUS_NOTIFY_ENUM_DIR = 0x0000010C;
	public static final int STATUS_NO_QUOTAS_FOR_ACCOUNT = 0x0000010D;
	public static final int STATUS_PRIMARY_TRANSPORT_CONNECT_FAILED = 0x0000010E;
	/**
	 * The five page-fault names take the consecutive values 0x110 to 0x114 (272 to 276), so the
	 * inclusive test 0x110 <= status && status <= 0x114 selects exactly these constants. Because
	 * the severity field is 0 here, signed and unsigned comparison agree for this range. That
	 * stops holding once a range includes values with bit 31 set.
	 */
	public static final int STATUS_PAGE_FAULT_TRANSITION = 0x00000110;
	public static final int STATUS_PAGE_FAULT_DEMAND_ZERO = 0x00000111;
	public static final int STATUS_PAGE_FAULT_COPY_ON_WRITE = 0x00000112;
	public static final int STATUS_PAGE_FAULT_GUARD_PAGE = 0x00000113;
	public static final int STATUS_PAGE_FAULT_PAGING_FILE = 0x00000114;
	public static final int STATUS_CACHE_PAGE_LOCKED = 0x00000115;
	public static final int STATUS_CRASH_DUMP = 0x00000116;
	public static final int STATUS_BUFFER_ALL_ZEROS = 0x00000117;
	public static final int STATUS_REPARSE_OBJECT = 0x00000118;
	public static final int STATUS_RESOURCE_REQUIREMENTS_CHANGED = 0x00000119;
	/**
	 * Hex digits matter in this run: 0x120 is 288, not 120, and it follows 0x119 (281) with no
	 * name in between. Its low 16 bits, 288, are also the code of STATUS_CANCELLED (0xC0000120).
	 * The two differ only in the top two bits, severity 0 here and 3 there, so a table keyed on
	 * status & 0xFFFF would merge a success code with an error.
	 */
	public static final int STATUS_TRANSLATION_COMPLETE = 0x00000120;
	public static final int STATUS_DS_MEMBERSHIP_EVALUATED_LOCALLY = 0x00000121;
	public static final int STATUS_NOTHING_TO_TERMINATE = 0x00000122;
	public static final int STATUS_PROCESS_NOT_IN_JOB = 0x00000123;
	public static final int STATUS_PROCESS_IN_JOB = 0x00000124;
	public static final int STATUS_VOLSNAP_HIBERNATE_READY = 0x00000125;
	public static final int STATUS_FSFILTER_OP_COMPLETED_SUCCESSFULLY = 0x00000126;
	/**
	 * 0x40000000 = 1073741824 is the smallest value with severity 1: 0x40000000 >>> 30 = 1 =
	 * STATUS_SEVERITY_INFORMATIONAL. Its code field is 0, the same as STATUS_SUCCESS, so only the
	 * severity bits separate them. The int is still positive, so status >= 0 counts every
	 * informational code as success. To notice one, test the severity field or the exact value.
	 */
	public static final int STATUS_OBJECT_NAME_EXISTS = 0x40000000;
	public static final int STATUS_THREAD_WAS_SUSPENDED = 0x40000001;
	public static final int STATUS_WORKING_SET_LIMIT_RANGE = 0x40000002;
	public static final int STATUS_IMAGE_NOT_AT_BASE = 0x40000003;
	public static final int STATUS_RXACT_STATE_CREATED = 0x40000004;
	public static final int STATUS_SEGMENT_NOTIFICATION = 0x40000005;
	public static final int STATUS_LOCAL_USER_SESSION_KEY = 0x40000006;
	public static final int STATUS_BAD_CURRENT_DIRECTORY = 0x40000007;
	public static final int STATUS_SERIAL_MORE_WRITES = 0x40000008;
	public static final int STATUS_REGISTRY_RECOVERED = 0x40000009;
	public static final int STATUS_FT_READ_RECOVERY_FROM_BACKUP = 0x4000000A;
	public static final int STATUS_FT_WRITE_RECOVERY = 0x4000000B;
	public static final int STATUS_SERIAL_COUNTER_TIMEOUT = 0x4000000C;
	public static final int STATUS_NULL_LM_PASSWORD = 0x4000000D;
	/**
	 * Across this block only the low 16 bits change, with severity 1 and facility 0 throughout.
	 * Codes repeat across severities: STATUS_IMAGE_MACHINE_TYPE_MISMATCH is 0x4000000E and
	 * STATUS_NO_SUCH_DEVICE is 0xC000000E, both code 14. Likewise STATUS_THREAD_WAS_SUSPENDED
	 * (0x40000001) shares code 1 with STATUS_WAIT_1. Any lookup must key on the full int, not on
	 * status & 0xFFFF.
	 */
	public static final int STATUS_IMAGE_MACHINE_TYPE_MISMATCH = 0x4000000E;
	public static final int STATUS_RECEIVE_PARTIAL = 0x4000000F;
	public static final int STATUS_RECEIVE_EXPEDITED = 0x40000010;
	public static final int STATUS_RECEIVE_PARTIAL_EXPEDITED = 0x40000011;
	public static final int STATUS_EVENT_DONE = 0x40000012;
	public static final int STATUS_EVENT_PENDING = 0x40000013;
	public static final int STATUS_CHECKING_FILE_SYSTEM = 0x40000014;
	public static final int STATUS_FATAL_APP_EXIT = 0x40000015;
	public static final int STATUS_PREDEFINED_HANDLE = 0x40000016;
	public static final int STATUS_WAS_UNLOCKED = 0x40000017;
	public static final int STATUS_SERVICE_NOTIFICATION = 0x40000018;
	public static final int STATUS_WAS_LOCKED = 0x40000019;
	public static final int STATUS_LOG_HARD_ERROR = 0x4000001A;
	/**
	 * From 0x4000001B to 0x40000022 the values are consecutive, so each constant here is
	 * 1073741824 plus its code. For example, 0x4000001B = 1073741824 + 27 = 1073741851. Positive
	 * literals like these carry no trailing decimal; only the negative constants further down have
	 * one.
	 */
	public static final int STATUS_ALREADY_WIN32 = 0x4000001B;
	public static final int STATUS_WX86_UNSIMULATE = 0x4000001C;
	public static final int STATUS_WX86_CONTINUE = 0x4000001D;
	public static final int STATUS_WX86_SINGLE_STEP = 0x4000001E;
	public static final int STATUS_WX86_BREAKPOINT = 0x4000001F;
	public static final int STATUS_WX86_EXCEPTION_CONTINUE = 0x40000020;
	public static final int STATUS_WX86_EXCEPTION_LASTCHANCE = 0x40000021;
	public static final int STATUS_WX86_EXCEPTION_CHAIN = 0x40000022;
	public static final int STATUS_IMAGE_MACHINE_TYPE_MISMATCH_EXE = 0x40000023;
	public static final int STATUS_NO_YIELD_PERFORMED = 0x40000024;
	public static final int STATUS_TIMER_RESUME_IGNORED = 0x40000025;
	public static final int STATUS_ARBITRATION_UNHANDLED = 0x40000026;
	public static final int STATUS_CARDBUS_NOT_SUPPORTED = 0x40000027;
	public static final int STATUS_WX86_CREATEWX86TIB = 0x40000028;
	public static final int STATUS_MP_PROCESSOR_MISMATCH = 0x40000029;
	public static final int STATUS_HIBERNATED = 0x4000002A;
	public static final int STATUS_RESUME_HIBERNATION = 0x4000002B;
	public static final int STATUS_FIRMWARE_UPDATED = 0x4000002C;
	/**
	 * STATUS_WAKE_SYSTEM breaks the run of small codes: 0x40000294 & 0xFFFF = 660, and
	 * STATUS_DS_SHUTTING_DOWN has code 0x370 = 880. An array indexed by the code of an
	 * informational status would need at least 881 slots to hold both. STATUS_WAKE_SYSTEM_DEBUGGER
	 * further down is 0x80000007, a warning with code 7, so a shared name stem says nothing about
	 * severity or code.
	 */
	public static final int STATUS_WAKE_SYSTEM = 0x40000294;
	public static final int STATUS_DS_SHUTTING_DOWN = 0x40000370;

	/**
	 * These two have a non-zero facility: (0x40020056 >>> 16) & 0xFFF = 2, with severity 1 and
	 * code 0x56 = 86, giving the int 1073741824 + 131072 + 86 = 1073872982. The RPC_NT_ error
	 * constants further down use the same facility 2 at severity 3, starting at 0xC0020001.
	 * Grouping by facility puts these informational codes with them, while grouping by severity
	 * keeps them apart.
	 */
	public static final int RPC_NT_UUID_LOCAL_ONLY = 0x40020056;
	public static final int RPC_NT_SEND_INCOMPLETE = 0x400200AF;

	/**
	 * The facility here is (0x400A0004 >>> 16) & 0xFFF = 0xA = 10, with severity 1 and codes 4 and
	 * 5. The other STATUS_CTX_ constants later on share facility 10 at severity 3 (0xC00A0001
	 * onward), so a CTX prefix in a name does not mean failure; check the severity bits. None of
	 * the facility-10 error constants shown reuses codes 4 or 5.
	 */
	public static final int STATUS_CTX_CDM_CONNECT = 0x400A0004;
	public static final int STATUS_CTX_CDM_DISCONNECT = 0x400A0005;

	/**
	 * Facility (0x4015000D >>> 16) & 0xFFF = 0x15 = 21, with code 13 and severity 1. Its code sits
	 * between the error codes 0xC015000C (12) and 0xC015000E (14) of the same facility. A range
	 * test on the low 16 bits within facility 21 would therefore sweep in this informational
	 * value, so add a severity check when classifying SXS statuses.
	 */
	public static final int STATUS_SXS_RELEASE_ACTIVATION_CONTEXT = 0x4015000D;
	/**
	 * From here, hex literals beginning 0x8 or 0xC set bit 31 and compile to negative ints. The
	 * trailing comment gives that signed value, for example 0x80000001 = -2147483648 + 1 =
	 * -2147483647. The compiler never checks those comments, so after editing a literal, recompute
	 * its decimal, or a logged negative status will be matched to the wrong name. Severity 2
	 * starts here: 0x80000001 >>> 30 = 2.
	 */
	public static final int STATUS_GUARD_PAGE_VIOLATION = 0x80000001; // -2147483647;
	public static final int STATUS_DATATYPE_MISALIGNMENT = 0x80000002; // -2147483646;
	public static final int STATUS_BREAKPOINT = 0x80000003; // -2147483645;
	public static final int STATUS_SINGLE_STEP = 0x80000004; // -2147483644;
	/**
	 * A warning such as this is negative (-2147483643), so status >= 0 rejects it even though its
	 * severity is 2, not 3. Code that handles it apart from real errors must compare for this
	 * exact value before a generic failure branch. STATUS_BUFFER_TOO_SMALL (0xC0000023) has
	 * severity 3, so a branch meant to cover both buffer cases must list both values rather than
	 * test one severity.
	 */
	public static final int STATUS_BUFFER_OVERFLOW = 0x80000005; // -2147483643;
	public static final int STATUS_NO_MORE_FILES = 0x80000006; // -2147483642;
	public static final int STATUS_WAKE_SYSTEM_DEBUGGER = 0x80000007; // -2147483641;
	/**
	 * 0x8000000A follows 0x80000007 with no name for 8 or 9, and the trailing decimals jump by
	 * three to match, from -2147483641 to -2147483638. A quick check after any edit is that the
	 * difference between neighbouring decimals equals the difference between their hex values.
	 */
	public static final int STATUS_HANDLES_CLOSED = 0x8000000A; // -2147483638;
	public static final int STATUS_NO_INHERITANCE = 0x8000000B; // -2147483637;
	public static final int STATUS_GUID_SUBSTITUTION_MADE = 0x8000000C; // -2147483636;
	public static final int STATUS_PARTIAL_COPY = 0x8000000D; // -2147483635;
	public static final int STATUS_DEVICE_PAPER_EMPTY = 0x8000000E; // -2147483634;
	public static final int STATUS_DEVICE_POWERED_OFF = 0x8000000F; // -2147483633;
	public static final int STATUS_DEVICE_OFF_LINE = 0x80000010; // -2147483632;
	public static final int STATUS_DEVICE_BUSY = 0x80000011; // -2147483631;
	public static final int STATUS_NO_MORE_EAS = 0x80000012; // -2147483630;
	public static final int STATUS_INVALID_EA_NAME = 0x80000013; // -2147483629;
	public static final int STATUS_EA_LIST_INCONSISTENT = 0x80000014; // -2147483628;
	public static final int STATUS_INVALID_EA_FLAG = 0x80000015; // -2147483627;
	public static final int STATUS_VERIFY_REQUIRED = 0x80000016; // -2147483626;
	public static final int STATUS_EXTRANEOUS_INFORMATION = 0x80000017; // -2147483625;
	public static final int STATUS_RXACT_COMMIT_NECESSARY = 0x80000018; // -2147483624;
	public static final int STATUS_NO_MORE_ENTRIES = 0x8000001A; // -2147483622;
	public static final int STATUS_FILEMARK_DETECTED = 0x8000001B; // -2147483621;
	public static final int STATUS_MEDIA_CHANGED = 0x8000001C; // -2147483620;
	public static final int STATUS_BUS_RESET = 0x8000001D; // -2147483619;
	public static final int STATUS_END_OF_MEDIA = 0x8000001E; // -2147483618;
	public static final int STATUS_BEGINNING_OF_MEDIA = 0x8000001F; // -2147483617;
	public static final int STATUS_MEDIA_CHECK = 0x80000020; // -2147483616;
	public static final int STATUS_SETMARK_DETECTED = 0x80000021; // -2147483615;
	public static final int STATUS_NO_DATA_DETECTED = 0x80000022; // -2147483614;
	public static final int STATUS_REDIRECTOR_HAS_OPEN_HANDLES = 0x80000023; // -2147483613;
	public static final int STATUS_SERVER_HAS_OPEN_HANDLES = 0x80000024; // -2147483612;
	public static final int STATUS_ALREADY_DISCONNECTED = 0x80000025; // -2147483611;
	public static final int STATUS_LONGJUMP = 0x80000026; // -2147483610;
	public static final int STATUS_CLEANER_CARTRIDGE_INSTALLED = 0x80000027; // -2147483609;
	public static final int STATUS_PLUGPLAY_QUERY_VETOED = 0x80000028; // -2147483608;
	public static final int STATUS_UNWIND_CONSOLIDATE = 0x80000029; // -2147483607;
	public static final int STATUS_REGISTRY_HIVE_RECOVERED = 0x8000002A; // -2147483606;
	public static final int STATUS_DLL_MIGHT_BE_INSECURE = 0x8000002B; // -2147483605;
	public static final int STATUS_DLL_MIGHT_BE_INCOMPATIBLE = 0x8000002C; // -2147483604;
	/**
	 * Codes in the warning range need not be small: 0x80000288 & 0xFFFF = 648, and
	 * Integer.MIN_VALUE + 648 = -2147483000, the trailing value. For any severity-2 constant with
	 * facility 0 the same sum checks the comment. STATUS_DEVICE_DOOR_OPEN at 0x80000289 is one
	 * more, -2147482999.
	 */
	public static final int STATUS_DEVICE_REQUIRES_CLEANING = 0x80000288; // -2147483000;
	public static final int STATUS_DEVICE_DOOR_OPEN = 0x80000289; // -2147482999;
	/**
	 * Facility (0x80130001 >>> 16) & 0xFFF = 0x13 = 19, with code 1 and severity 2. The
	 * STATUS_CLUSTER_ errors from 0xC0130001 reuse facility 19 and the same low codes at severity
	 * 3. STATUS_CLUSTER_NODE_ALREADY_UP and STATUS_CLUSTER_INVALID_NODE both have code 1 and
	 * differ by exactly 0x40000000, since -1072496639 - (-2146238463) = 1073741824. Only the
	 * severity bits separate each such pair.
	 */
	public static final int STATUS_CLUSTER_NODE_ALREADY_UP = 0x80130001; // -2146238463;
	public static final int STATUS_CLUSTER_NODE_ALREADY_DOWN = 0x80130002; // -2146238462;
	public static final int STATUS_CLUSTER_NETWORK_ALREADY_ONLINE = 0x80130003; // -2146238461;
	public static final int STATUS_CLUSTER_NETWORK_ALREADY_OFFLINE = 0x80130004; // -2146238460;
	public static final int STATUS_CLUSTER_NODE_ALREADY_MEMBER = 0x80130005; // -2146238459;
	/**
	 * Severity 3 begins here: 0xC0000001 >>> 30 = 3, and the int is -1073741824 + 1 = -1073741823.
	 * Among negative ints, signed order follows hex order, so every warning (0x8...) sorts below
	 * every error (0xC...). Across the sign boundary it does not: 0xC0000001 < 0x40000000 as
	 * signed ints, although it is larger unsigned. Integer.compareUnsigned restores hex order when
	 * a range test spans both signs.
	 */
	public static final int STATUS_UNSUCCESSFUL = 0xC0000001; // -1073741823;
	public static final int STATUS_NOT_IMPLEMENTED = 0xC0000002; // -1073741822;
	public static final int STATUS_INVALID_INFO_CLASS = 0xC0000003; // -1073741821;
	public static final int STATUS_INFO_LENGTH_MISMATCH = 0xC0000004; // -1073741820;
	/**
	 * Code 5 also belongs to STATUS_BUFFER_OVERFLOW (0x80000005); only bit 30 differs, since
	 * 0xC0000005 ^ 0x80000005 = 0x40000000. Reading just the low 16 bits would turn this error
	 * into that warning. Reading just the top bit would mark both as failures without telling
	 * which. Classify with the full severity field, and compare the whole int for identity.
	 */
	public static final int STATUS_ACCESS_VIOLATION = 0xC0000005; // -1073741819;
	public static final int STATUS_IN_PAGE_ERROR = 0xC0000006; // -1073741818;
	public static final int STATUS_PAGEFILE_QUOTA = 0xC0000007; // -1073741817;
	public static final int STATUS_INVALID_HANDLE = 0xC0000008; // -1073741816;
	public static final int STATUS_BAD_INITIAL_STACK = 0xC0000009; // -1073741815;
	public static final int STATUS_BAD_INITIAL_PC = 0xC000000A; // -1073741814;
	public static final int STATUS_INVALID_CID = 0xC000000B; // -1073741813;
	public static final int STATUS_TIMER_NOT_CANCELED = 0xC000000C; // -1073741812;
	/**
	 * STATUS_INVALID_PARAMETER (0xC000000D, code 13) is separate from the numbered forms
	 * STATUS_INVALID_PARAMETER_1 to _12 at 0xC00000EF to 0xC00000F8. A check for any
	 * invalid-argument status therefore has to test this value and that range. Its signed value
	 * -1073741811 is -1073741824 + 13, the same pattern as every severity-3, facility-0 constant
	 * here.
	 */
	public static final int STATUS_INVALID_PARAMETER = 0xC000000D; // -1073741811;
	public static final int STATUS_NO_SUCH_DEVICE = 0xC000000E; // -1073741810;
	public static final int STATUS_NO_SUCH_FILE = 0xC000000F; // -1073741809;
	public static final int STATUS_INVALID_DEVICE_REQUEST = 0xC0000010; // -1073741808;
	/**
	 * Parsing a logged hex status needs care. Integer.parseInt("C0000011", 16) throws
	 * NumberFormatException because 3221225489 exceeds Integer.MAX_VALUE, while
	 * Integer.parseUnsignedInt("C0000011", 16) returns -1073741807, equal to this constant. Going
	 * the other way, Integer.toHexString(STATUS_END_OF_FILE) prints c0000011 and
	 * String.format("0x%08X", status) prints 0xC0000011, both treating the int as unsigned.
	 */
	public static final int STATUS_END_OF_FILE = 0xC0000011; // -1073741807;
	public static final int STATUS_WRONG_VOLUME = 0xC0000012; // -1073741806;
	public static final int STATUS_NO_MEDIA_IN_DEVICE = 0xC0000013; // -1073741805;
	public static final int STATUS_UNRECOGNIZED_MEDIA = 0xC0000014; // -1073741804;
	public static final int STATUS_NONEXISTENT_SECTOR = 0xC0000015; // -1073741803;
	public static final int STATUS_MORE_PROCESSING_REQUIRED = 0xC0000016; // -1073741802;
	/**
	 * Widening to long keeps the sign: (long) STATUS_NO_MEMORY is -1073741801, while
	 * Integer.toUnsignedLong(STATUS_NO_MEMORY) is 3221225495, the value 0xC0000017 read as
	 * unsigned. Keep to one form per program, because a map keyed by Long that mixes both will
	 * miss matches between equal statuses.
	 */
	public static final int STATUS_NO_MEMORY = 0xC0000017; // -1073741801;
	public static final int STATUS_CONFLICTING_ADDRESSES = 0xC0000018; // -1073741800;
	public static final int STATUS_NOT_MAPPED_VIEW = 0xC0000019; // -1073741799;
	public static final int STATUS_UNABLE_TO_FREE_VM = 0xC000001A; // -1073741798;
	public static final int STATUS_UNABLE_TO_DELETE_SECTION = 0xC000001B; // -1073741797;
	public static final int STATUS_INVALID_SYSTEM_SERVICE = 0xC000001C; // -1073741796;
	public static final int STATUS_ILLEGAL_INSTRUCTION = 0xC000001D; // -1073741795;
	public static final int STATUS_INVALID_LOCK_SEQUENCE = 0xC000001E; // -1073741794;
	public static final int STATUS_INVALID_VIEW_SIZE = 0xC000001F; // -1073741793;
	public static final int STATUS_INVALID_FILE_FOR_SECTION = 0xC0000020; // -1073741792;
	public static final int STATUS_ALREADY_COMMITTED = 0xC0000021; // -1073741791;
	public static final int STATUS_ACCESS_DENIED = 0xC0000022; // -1073741790;
	public static final int STATUS_BUFFER_TOO_SMALL = 0xC0000023; // -1073741789;
	public static final int STATUS_OBJECT_TYPE_MISMATCH = 0xC0000024; // -1073741788;
	public static final int STATUS_NONCONTINUABLE_EXCEPTION = 0xC0000025; // -1073741787;
	public static final int STATUS_INVALID_DISPOSITION = 0xC0000026; // -1073741786;
	public static final int STATUS_UNWIND = 0xC0000027; // -1073741785;
	public static final int STATUS_BAD_STACK = 0xC0000028; // -1073741784;
	public static final int STATUS_INVALID_UNWIND_TARGET = 0xC0000029; // -1073741783;
	public static final int STATUS_NOT_LOCKED = 0xC000002A; // -1073741782;
	public static final int STATUS_PARITY_ERROR = 0xC000002B; // -1073741781;
	public static final int STATUS_UNABLE_TO_DECOMMIT_VM = 0xC000002C; // -1073741780;
	public static final int STATUS_NOT_COMMITTED = 0xC000002D; // -1073741779;
	public static final int STATUS_INVALID_PORT_ATTRIBUTES = 0xC000002E; // -1073741778;
	public static final int STATUS_PORT_MESSAGE_TOO_LONG = 0xC000002F; // -1073741777;
	public static final int STATUS_INVALID_PARAMETER_MIX = 0xC0000030; // -1073741776;
	public static final int STATUS_INVALID_QUOTA_LOWER = 0xC0000031; // -1073741775;
	public static final int STATUS_DISK_CORRUPT_ERROR = 0xC0000032; // -1073741774;
	public static final int STATUS_OBJECT_NAME_INVALID = 0xC0000033; // -1073741773;
	/**
	 * STATUS_OBJECT_NAME_NOT_FOUND (0xC0000034, code 52) and STATUS_OBJECT_PATH_NOT_FOUND
	 * (0xC000003A, code 58) are distinct errors, as are STATUS_NO_SUCH_FILE (0xC000000F) and
	 * STATUS_NOT_FOUND (0xC0000225). A not-found check has to name each value it should accept.
	 * STATUS_OBJECT_NAME_COLLISION (0xC0000035) is also separate from the informational
	 * STATUS_OBJECT_NAME_EXISTS (0x40000000), which passes status >= 0.
	 */
	public static final int STATUS_OBJECT_NAME_NOT_FOUND = 0xC0000034; // -1073741772;
	public static final int STATUS_OBJECT_NAME_COLLISION = 0xC0000035; // -1073741771;
	public static final int STATUS_PORT_DISCONNECTED = 0xC0000037; // -1073741769;
	public static final int STATUS_DEVICE_ALREADY_ATTACHED = 0xC0000038; // -1073741768;
	public static final int STATUS_OBJECT_PATH_INVALID = 0xC0000039; // -1073741767;
	public static final int STATUS_OBJECT_PATH_NOT_FOUND = 0xC000003A; // -1073741766;
	public static final int STATUS_OBJECT_PATH_SYNTAX_BAD = 0xC000003B; // -1073741765;
	public static final int STATUS_DATA_OVERRUN = 0xC000003C; // -1073741764;
	public static final int STATUS_DATA_LATE_ERROR = 0xC000003D; // -1073741763;
	public static final int STATUS_DATA_ERROR = 0xC000003E; // -1073741762;
	public static final int STATUS_CRC_ERROR = 0xC000003F; // -1073741761;
	public static final int STATUS_SECTION_TOO_BIG = 0xC0000040; // -1073741760;
	public static final int STATUS_PORT_CONNECTION_REFUSED = 0xC0000041; // -1073741759;
	public static final int STATUS_INVALID_PORT_HANDLE = 0xC0000042; // -1073741758;
	/**
	 * For any severity-3, facility-0 constant, status + 1073741824 recovers the code from the
	 * signed value. For example, -1073741757 + 1073741824 = 67 = 0x43, which is
	 * STATUS_SHARING_VIOLATION. Consecutive hex literals step by one, and so do their decimals:
	 * 0xC0000043 is -1073741757 and 0xC0000044 is -1073741756.
	 */
	public static final int STATUS_SHARING_VIOLATION = 0xC0000043; // -1073741757;
	public static final int STATUS_QUOTA_EXCEEDED = 0xC0000044; // -1073741756;
	public static final int STATUS_INVALID_PAGE_PROTECTION = 0xC0000045; // -1073741755;
	public static final int STATUS_MUTANT_NOT_OWNED = 0xC0000046; // -1073741754;
	public static final int STATUS_SEMAPHORE_LIMIT_EXCEEDED = 0xC0000047; // -1073741753;
	public static final int STATUS_PORT_ALREADY_SET = 0xC0000048; // -1073741752;
	public static final int STATUS_SECTION_NOT_IMAGE = 0xC0000049; // -1073741751;
	public static final int STATUS_SUSPEND_COUNT_EXCEEDED = 0xC000004A; // -1073741750;
	public static final int STATUS_THREAD_IS_TERMINATING = 0xC000004B; // -1073741749;
	public static final int STATUS_BAD_WORKING_SET_LIMIT = 0xC000004C; // -1073741748;
	public static final int STATUS_INCOMPATIBLE_FILE_MAP = 0xC000004D; // -1073741747;
	public static final int STATUS_SECTION_PROTECTION = 0xC000004E; // -1073741746;
	public static final int STATUS_EAS_NOT_SUPPORTED = 0xC000004F; // -1073741745;
	public static final int STATUS_EA_TOO_LARGE = 0xC0000050; // -1073741744;
	public static final int STATUS_NONEXISTENT_EA_ENTRY = 0xC0000051; // -1073741743;
	public static final int STATUS_NO_EAS_ON_FILE = 0xC0000052; // -1073741742;
	public static final int STATUS_EA_CORRUPT_ERROR = 0xC0000053; // -1073741741;
	public static final int STATUS_FILE_LOCK_CONFLICT = 0xC0000054; // -1073741740;
	public static final int STATUS_LOCK_NOT_GRANTED = 0xC0000055; // -1073741739;
	public static final int STATUS_DELETE_PENDING = 0xC0000056; // -1073741738;
	public static final int STATUS_CTL_FILE_NOT_SUPPORTED = 0xC0000057; // -1073741737;
	public static final int STATUS_UNKNOWN_REVISION = 0xC0000058; // -1073741736;
	public static final int STATUS_REVISION_MISMATCH = 0xC0000059; // -1073741735;
	public static final int STATUS_INVALID_OWNER = 0xC000005A; // -1073741734;
	public static final int STATUS_INVALID_PRIMARY_GROUP = 0xC000005B; // -1073741733;
	public static final int STATUS_NO_IMPERSONATION_TOKEN = 0xC000005C; // -1073741732;
	public static final int STATUS_CANT_DISABLE_MANDATORY = 0xC000005D; // -1073741731;
	public static final int STATUS_NO_LOGON_SERVERS = 0xC000005E; // -1073741730;
	public static final int STATUS_NO_SUCH_LOGON_SESSION = 0xC000005F; // -1073741729;
	public static final int STATUS_NO_SUCH_PRIVILEGE = 0xC0000060; // -1073741728;
	public static final int STATUS_PRIVILEGE_NOT_HELD = 0xC0000061; // -1073741727;
	public static final int STATUS_INVALID_ACCOUNT_NAME = 0xC0000062; // -1073741726;
	public static final int STATUS_USER_EXISTS = 0xC0000063; // -1073741725;
	public static final int STATUS_NO_SUCH_USER = 0xC0000064; // -1073741724;
	public static final int STATUS_GROUP_EXISTS = 0xC0000065; // -1073741723;
	public static final int STATUS_NO_SUCH_GROUP = 0xC0000066; // -1073741722;
	public static final int STATUS_MEMBER_IN_GROUP = 0xC0000067; // -1073741721;
	public static final int STATUS_MEMBER_NOT_IN_GROUP = 0xC0000068; // -1073741720;
	public static final int STATUS_LAST_ADMIN = 0xC0000069; // -1073741719;
	public static final int STATUS_WRONG_PASSWORD = 0xC000006A; // -1073741718;
	public static final int STATUS_ILL_FORMED_PASSWORD = 0xC000006B; // -1073741717;
	public static final int STATUS_PASSWORD_RESTRICTION = 0xC000006C; // -1073741716;
	public static final int STATUS_LOGON_FAILURE = 0xC000006D; // -1073741715;
	public static final int STATUS_ACCOUNT_RESTRICTION = 0xC000006E; // -1073741714;
	public static final int STATUS_INVALID_LOGON_HOURS = 0xC000006F; // -1073741713;
	public static final int STATUS_INVALID_WORKSTATION = 0xC0000070; // -1073741712;
	public static final int STATUS_PASSWORD_EXPIRED = 0xC0000071; // -1073741711;
	public static final int STATUS_ACCOUNT_DISABLED = 0xC0000072; // -1073741710;
	public static final int STATUS_NONE_MAPPED = 0xC0000073; // -1073741709;
	public static final int STATUS_TOO_MANY_LUIDS_REQUESTED = 0xC0000074; // -1073741708;
	public static final int STATUS_LUIDS_EXHAUSTED = 0xC0000075; // -1073741707;
	public static final int STATUS_INVALID_SUB_AUTHORITY = 0xC0000076; // -1073741706;
	public static final int STATUS_INVALID_ACL = 0xC0000077; // -1073741705;
	public static final int STATUS_INVALID_SID = 0xC0000078; // -1073741704;
	public static final int STATUS_INVALID_SECURITY_DESCR = 0xC0000079; // -1073741703;
	public static final int STATUS_PROCEDURE_NOT_FOUND = 0xC000007A; // -1073741702;
	public static final int STATUS_INVALID_IMAGE_FORMAT = 0xC000007B; // -1073741701;
	public static final int STATUS_NO_TOKEN = 0xC000007C; // -1073741700;
	public static final int STATUS_BAD_INHERITANCE_ACL = 0xC000007D; // -1073741699;
	public static final int STATUS_RANGE_NOT_LOCKED = 0xC000007E; // -1073741698;
	/**
	 * Narrowing casts keep only the low bits. (byte) STATUS_DISK_FULL is 0x7F = 127, but (byte)
	 * STATUS_SERVER_DISABLED (0xC0000080) is -128, because its low byte 0x80 is read as signed.
	 * (short) STATUS_SERVER_DISABLED is 128 and loses the severity entirely, so do not pass these
	 * values through a narrower type before comparing.
	 */
	public static final int STATUS_DISK_FULL = 0xC000007F; // -1073741697;
	public static final int STATUS_SERVER_DISABLED = 0xC0000080; // -1073741696;
	public static final int STATUS_SERVER_NOT_DISABLED = 0xC0000081; // -1073741695;
	public static final int STATUS_TOO_MANY_GUIDS_REQUESTED = 0xC0000082; // -1073741694;
	public static final int STATUS_GUIDS_EXHAUSTED = 0xC0000083; // -1073741693;
	public static final int STATUS_INVALID_ID_AUTHORITY = 0xC0000084; // -1073741692;
	public static final int STATUS_AGENTS_EXHAUSTED = 0xC0000085; // -1073741691;
	public static final int STATUS_INVALID_VOLUME_LABEL = 0xC0000086; // -1073741690;
	public static final int STATUS_SECTION_NOT_EXTENDED = 0xC0000087; // -1073741689;
	public static final int STATUS_NOT_MAPPED_DATA = 0xC0000088; // -1073741688;
	public static final int STATUS_RESOURCE_DATA_NOT_FOUND = 0xC0000089; // -1073741687;
	public static final int STATUS_RESOURCE_TYPE_NOT_FOUND = 0xC000008A; // -1073741686;
	public static final int STATUS_RESOURCE_NAME_NOT_FOUND = 0xC000008B; // -1073741685;
	public static final int STATUS_ARRAY_BOUNDS_EXCEEDED = 0xC000008C; // -1073741684;
	public static final int STATUS_FLOAT_DENORMAL_OPERAND = 0xC000008D; // -1073741683;
	public static final int STATUS_FLOAT_DIVIDE_BY_ZERO = 0xC000008E; // -1073741682;
	public static final int STATUS_FLOAT_INEXACT_RESULT = 0xC000008F; // -1073741681;
	public static final int STATUS_FLOAT_INVALID_OPERATION = 0xC0000090; // -1073741680;
	public static final int STATUS_FLOAT_OVERFLOW = 0xC0000091; // -1073741679;
	public static final int STATUS_FLOAT_STACK_CHECK = 0xC0000092; // -1073741678;
	public static final int STATUS_FLOAT_UNDERFLOW = 0xC0000093; // -1073741677;
	/**
	 * These are status values only: Java int division by zero throws ArithmeticException and int
	 * overflow wraps without error, so Java arithmetic never reports them.
	 * STATUS_INTEGER_DIVIDE_BY_ZERO is 0xC0000094 (code 148, -1073741676), and
	 * STATUS_INTEGER_OVERFLOW is 0xC0000095 (code 149, -1073741675).
	 */
	public static final int STATUS_INTEGER_DIVIDE_BY_ZERO = 0xC0000094; // -1073741676;
	public static final int STATUS_INTEGER_OVERFLOW = 0xC0000095; // -1073741675;
	public static final int STATUS_PRIVILEGED_INSTRUCTION = 0xC0000096; // -1073741674;
	public static final int STATUS_TOO_MANY_PAGING_FILES = 0xC0000097; // -1073741673;
	public static final int STATUS_FILE_INVALID = 0xC0000098; // -1073741672;
	public static final int STATUS_ALLOTTED_SPACE_EXCEEDED = 0xC0000099; // -1073741671;
	public static final int STATUS_INSUFFICIENT_RESOURCES = 0xC000009A; // -1073741670;
	public static final int STATUS_DFS_EXIT_PATH_FOUND = 0xC000009B; // -1073741669;
	public static final int STATUS_DEVICE_DATA_ERROR = 0xC000009C; // -1073741668;
	public static final int STATUS_DEVICE_NOT_CONNECTED = 0xC000009D; // -1073741667;
	public static final int STATUS_DEVICE_POWER_FAILURE = 0xC000009E; // -1073741666;
	public static final int STATUS_FREE_VM_NOT_AT_BASE = 0xC000009F; // -1073741665;
	public static final int STATUS_MEMORY_NOT_ALLOCATED = 0xC00000A0; // -1073741664;
	public static final int STATUS_WORKING_SET_QUOTA = 0xC00000A1; // -1073741663;
	public static final int STATUS_MEDIA_WRITE_PROTECTED = 0xC00000A2; // -1073741662;
	public static final int STATUS_DEVICE_NOT_READY = 0xC00000A3; // -1073741661;
	public static final int STATUS_INVALID_GROUP_ATTRIBUTES = 0xC00000A4; // -1073741660;
	public static final int STATUS_BAD_IMPERSONATION_LEVEL = 0xC00000A5; // -1073741659;
	public static final int STATUS_CANT_OPEN_ANONYMOUS = 0xC00000A6; // -1073741658;
	public static final int STATUS_BAD_VALIDATION_CLASS = 0xC00000A7; // -1073741657;
	public static final int STATUS_BAD_TOKEN_TYPE = 0xC00000A8; // -1073741656;
	public static final int STATUS_BAD_MASTER_BOOT_RECORD = 0xC00000A9; // -1073741655;
	public static final int STATUS_INSTRUCTION_MISALIGNMENT = 0xC00000AA; // -1073741654;
	public static final int STATUS_INSTANCE_NOT_AVAILABLE = 0xC00000AB; // -1073741653;
	public static final int STATUS_PIPE_NOT_AVAILABLE = 0xC00000AC; // -1073741652;
	public static final int STATUS_INVALID_PIPE_STATE = 0xC00000AD; // -1073741651;
	public static final int STATUS_PIPE_BUSY = 0xC00000AE; // -1073741650;
	public static final int STATUS_ILLEGAL_FUNCTION = 0xC00000AF; // -1073741649;
	public static final int STATUS_PIPE_DISCONNECTED = 0xC00000B0; // -1073741648;
	public static final int STATUS_PIPE_CLOSING = 0xC00000B1; // -1073741647;
	public static final int STATUS_PIPE_CONNECTED = 0xC00000B2; // -1073741646;
	public static final int STATUS_PIPE_LISTENING = 0xC00000B3; // -1073741645;
	public static final int STATUS_INVALID_READ_MODE = 0xC00000B4; // -1073741644;
	public static final int STATUS_IO_TIMEOUT = 0xC00000B5; // -1073741643;
	public static final int STATUS_FILE_FORCED_CLOSED = 0xC00000B6; // -1073741642;
	public static final int STATUS_PROFILING_NOT_STARTED = 0xC00000B7; // -1073741641;
	public static final int STATUS_PROFILING_NOT_STOPPED = 0xC00000B8; // -1073741640;
	public static final int STATUS_COULD_NOT_INTERPRET = 0xC00000B9; // -1073741639;
	public static final int STATUS_FILE_IS_A_DIRECTORY = 0xC00000BA; // -1073741638;
	public static final int STATUS_NOT_SUPPORTED = 0xC00000BB; // -1073741637;
	public static final int STATUS_REMOTE_NOT_LISTENING = 0xC00000BC; // -1073741636;
	public static final int STATUS_DUPLICATE_NAME = 0xC00000BD; // -1073741635;
	public static final int STATUS_BAD_NETWORK_PATH = 0xC00000BE; // -1073741634;
	public static final int STATUS_NETWORK_BUSY = 0xC00000BF; // -1073741633;
	public static final int STATUS_DEVICE_DOES_NOT_EXIST = 0xC00000C0; // -1073741632;
	public static final int STATUS_TOO_MANY_COMMANDS = 0xC00000C1; // -1073741631;
	public static final int STATUS_ADAPTER_HARDWARE_ERROR = 0xC00000C2; // -1073741630;
	public static final int STATUS_INVALID_NETWORK_RESPONSE = 0xC00000C3; // -1073741629;
	public static final int STATUS_UNEXPECTED_NETWORK_ERROR = 0xC00000C4; // -1073741628;
	public static final int STATUS_BAD_REMOTE_ADAPTER = 0xC00000C5; // -1073741627;
	public static final int STATUS_PRINT_QUEUE_FULL = 0xC00000C6; // -1073741626;
	public static final int STATUS_NO_SPOOL_SPACE = 0xC00000C7; // -1073741625;
	public static final int STATUS_PRINT_CANCELLED = 0xC00000C8; // -1073741624;
	public static final int STATUS_NETWORK_NAME_DELETED = 0xC00000C9; // -1073741623;
	public static final int STATUS_NETWORK_ACCESS_DENIED = 0xC00000CA; // -1073741622;
	public static final int STATUS_BAD_DEVICE_TYPE = 0xC00000CB; // -1073741621;
	public static final int STATUS_BAD_NETWORK_NAME = 0xC00000CC; // -1073741620;
	public static final int STATUS_TOO_MANY_NAMES = 0xC00000CD; // -1073741619;
	public static final int STATUS_TOO_MANY_SESSIONS = 0xC00000CE; // -1073741618;
	public static final int STATUS_SHARING_PAUSED = 0xC00000CF; // -1073741617;
	public static final int STATUS_REQUEST_NOT_ACCEPTED = 0xC00000D0; // -1073741616;
	public static final int STATUS_REDIRECTOR_PAUSED = 0xC00000D1; // -1073741615;
	public static final int STATUS_NET_WRITE_FAULT = 0xC00000D2; // -1073741614;
	public static final int STATUS_PROFILING_AT_LIMIT = 0xC00000D3; // -1073741613;
	public static final int STATUS_NOT_SAME_DEVICE = 0xC00000D4; // -1073741612;
	public static final int STATUS_FILE_RENAMED = 0xC00000D5; // -1073741611;
	public static final int STATUS_VIRTUAL_CIRCUIT_CLOSED = 0xC00000D6; // -1073741610;
	public static final int STATUS_NO_SECURITY_ON_OBJECT = 0xC00000D7; // -1073741609;
	public static final int STATUS_CANT_WAIT = 0xC00000D8; // -1073741608;
	public static final int STATUS_PIPE_EMPTY = 0xC00000D9; // -1073741607;
	public static final int STATUS_CANT_ACCESS_DOMAIN_INFO = 0xC00000DA; // -1073741606;
	public static final int STATUS_CANT_TERMINATE_SELF = 0xC00000DB; // -1073741605;
	public static final int STATUS_INVALID_SERVER_STATE = 0xC00000DC; // -1073741604;
	public static final int STATUS_INVALID_DOMAIN_STATE = 0xC00000DD; // -1073741603;
	public static final int STATUS_INVALID_DOMAIN_ROLE = 0xC00000DE; // -1073741602;
	public static final int STATUS_NO_SUCH_DOMAIN = 0xC00000DF; // -1073741601;
	public static final int STATUS_DOMAIN_EXISTS = 0xC00000E0; // -1073741600;
	public static final int STATUS_DOMAIN_LIMIT_EXCEEDED = 0xC00000E1; // -1073741599;
	public static final int STATUS_OPLOCK_NOT_GRANTED = 0xC00000E2; // -1073741598;
	public static final int STATUS_INVALID_OPLOCK_PROTOCOL = 0xC00000E3; // -1073741597;
	public static final int STATUS_INTERNAL_DB_CORRUPTION = 0xC00000E4; // -1073741596;
	/**
	 * STATUS_INTERNAL_ERROR (0xC00000E5, code 229, facility 0) and RPC_NT_INTERNAL_ERROR
	 * (0xC0020043, code 67, facility 2) share a name stem but differ in both fields. Their ints
	 * are -1073741595 and -1073610685. The difference, 130910, is 131072 for the facility step
	 * minus 162 for the code step.
	 */
	public static final int STATUS_INTERNAL_ERROR = 0xC00000E5; // -1073741595;
	public static final int STATUS_GENERIC_NOT_MAPPED = 0xC00000E6; // -1073741594;
	public static final int STATUS_BAD_DESCRIPTOR_FORMAT = 0xC00000E7; // -1073741593;
	public static final int STATUS_INVALID_USER_BUFFER = 0xC00000E8; // -1073741592;
	public static final int STATUS_UNEXPECTED_IO_ERROR = 0xC00000E9; // -1073741591;
	public static final int STATUS_UNEXPECTED_MM_CREATE_ERR = 0xC00000EA; // -1073741590;
	public static final int STATUS_UNEXPECTED_MM_MAP_ERROR = 0xC00000EB; // -1073741589;
	public static final int STATUS_UNEXPECTED_MM_EXTEND_ERR = 0xC00000EC; // -1073741588;
	public static final int STATUS_NOT_LOGON_PROCESS = 0xC00000ED; // -1073741587;
	public static final int STATUS_LOGON_SESSION_EXISTS = 0xC00000EE; // -1073741586;
	/**
	 * The twelve numbered forms are consecutive, so the status for parameter n (1 to 12) is
	 * STATUS_INVALID_PARAMETER_1 + (n - 1). For example, n = 5 gives 0xC00000EF + 4 = 0xC00000F3,
	 * which is STATUS_INVALID_PARAMETER_5. Outside that range the arithmetic lands on unrelated
	 * names: n = 13 gives 0xC00000FB (STATUS_REDIRECTOR_NOT_STARTED), and n = 0 gives 0xC00000EE
	 * (STATUS_LOGON_SESSION_EXISTS). The reverse, status - STATUS_INVALID_PARAMETER_1 + 1, is
	 * valid only after a range check.
	 */
	public static final int STATUS_INVALID_PARAMETER_1 = 0xC00000EF; // -1073741585;
	public static final int STATUS_INVALID_PARAMETER_2 = 0xC00000F0; // -1073741584;
	public static final int STATUS_INVALID_PARAMETER_3 = 0xC00000F1; // -1073741583;
	public static final int STATUS_INVALID_PARAMETER_4 = 0xC00000F2; // -1073741582;
	public static final int STATUS_INVALID_PARAMETER_5 = 0xC00000F3; // -1073741581;
	public static final int STATUS_INVALID_PARAMETER_6 = 0xC00000F4; // -1073741580;
	public static final int STATUS_INVALID_PARAMETER_7 = 0xC00000F5; // -1073741579;
	public static final int STATUS_INVALID_PARAMETER_8 = 0xC00000F6; // -1073741578;
	public static final int STATUS_INVALID_PARAMETER_9 = 0xC00000F7; // -1073741577;
	public static final int STATUS_INVALID_PARAMETER_10 = 0xC00000F8; // -1073741576;
	public static final int STATUS_INVALID_PARAMETER_11 = 0xC00000F9; // -1073741575;
	public static final int STATUS_INVALID_PARAMETER_12 = 0xC00000FA; // -1073741574;
	public static final int STATUS_REDIRECTOR_NOT_STARTED = 0xC00000FB; // -1073741573;
	public static final int STATUS_REDIRECTOR_STARTED = 0xC00000FC; // -1073741572;
	/**
	 * STATUS_STACK_OVERFLOW (0xC00000FD, code 253) and STATUS_STACK_OVERFLOW_READ (0xC0000228,
	 * code 552) are separate values in the same facility, so an == test on one never matches the
	 * other. The first one's decimal is -1073741824 + 253 = -1073741571.
	 */
	public static final int STATUS_STACK_OVERFLOW = 0xC00000FD; // -1073741571;
	public static final int STATUS_NO_SUCH_PACKAGE = 0xC00000FE; // -1073741570;
	public static final int STATUS_BAD_FUNCTION_TABLE = 0xC00000FF; // -1073741569;
	public static final int STATUS_VARIABLE_NOT_FOUND = 0xC0000100; // -1073741568;
	public static final int STATUS_DIRECTORY_NOT_EMPTY = 0xC0000101; // -1073741567;
	public static final int STATUS_FILE_CORRUPT_ERROR = 0xC0000102; // -1073741566;
	public static final int STATUS_NOT_A_DIRECTORY = 0xC0000103; // -1073741565;
	public static final int STATUS_BAD_LOGON_SESSION_STATE = 0xC0000104; // -1073741564;
	public static final int STATUS_LOGON_SESSION_COLLISION = 0xC0000105; // -1073741563;
	public static final int STATUS_NAME_TOO_LONG = 0xC0000106; // -1073741562;
	public static final int STATUS_FILES_OPEN = 0xC0000107; // -1073741561;
	public static final int STATUS_CONNECTION_IN_USE = 0xC0000108; // -1073741560;
	public static final int STATUS_MESSAGE_NOT_FOUND = 0xC0000109; // -1073741559;
	public static final int STATUS_PROCESS_IS_TERMINATING = 0xC000010A; // -1073741558;
	public static final int STATUS_INVALID_LOGON_TYPE = 0xC000010B; // -1073741557;
	public static final int STATUS_NO_GUID_TRANSLATION = 0xC000010C; // -1073741556;
	public static final int STATUS_CANNOT_IMPERSONATE = 0xC000010D; // -1073741555;
	public static final int STATUS_IMAGE_ALREADY_LOADED = 0xC000010E; // -1073741554;
	public static final int STATUS_ABIOS_NOT_PRESENT = 0xC000010F; // -1073741553;
	public static final int STATUS_ABIOS_LID_NOT_EXIST = 0xC0000110; // -1073741552;
	public static final int STATUS_ABIOS_LID_ALREADY_OWNED = 0xC0000111; // -1073741551;
	public static final int STATUS_ABIOS_NOT_LID_OWNER = 0xC0000112; // -1073741550;
	public static final int STATUS_ABIOS_INVALID_COMMAND = 0xC0000113; // -1073741549;
	public static final int STATUS_ABIOS_INVALID_LID = 0xC0000114; // -1073741548;
	public static final int STATUS_ABIOS_SELECTOR_NOT_AVAILABLE = 0xC0000115; // -1073741547;
	public static final int STATUS_ABIOS_INVALID_SELECTOR = 0xC0000116; // -1073741546;
	public static final int STATUS_NO_LDT = 0xC0000117; // -1073741545;
	public static final int STATUS_INVALID_LDT_SIZE = 0xC0000118; // -1073741544;
	public static final int STATUS_INVALID_LDT_OFFSET = 0xC0000119; // -1073741543;
	public static final int STATUS_INVALID_LDT_DESCRIPTOR = 0xC000011A; // -1073741542;
	public static final int STATUS_INVALID_IMAGE_NE_FORMAT = 0xC000011B; // -1073741541;
	public static final int STATUS_RXACT_INVALID_STATE = 0xC000011C; // -1073741540;
	public static final int STATUS_RXACT_COMMIT_FAILURE = 0xC000011D; // -1073741539;
	public static final int STATUS_MAPPED_FILE_SIZE_ZERO = 0xC000011E; // -1073741538;
	public static final int STATUS_TOO_MANY_OPENED_FILES = 0xC000011F; // -1073741537;
	/**
	 * STATUS_CANCELLED is 0xC0000120 = -1073741536, and its code 288 is also the whole value of
	 * STATUS_TRANSLATION_COMPLETE (0x120). Clearing the severity bits with status & 0x3FFFFFFF
	 * turns this error into that success code. Strip bits only for display, never before a
	 * comparison.
	 */
	public static final int STATUS_CANCELLED = 0xC0000120; // -1073741536;
	public static final int STATUS_CANNOT_DELETE = 0xC0000121; // -1073741535;
	public static final int STATUS_INVALID_COMPUTER_NAME = 0xC0000122; // -1073741534;
	public static final int STATUS_FILE_DELETED = 0xC0000123; // -1073741533;
	public static final int STATUS_SPECIAL_ACCOUNT = 0xC0000124; // -1073741532;
	public static final int STATUS_SPECIAL_GROUP = 0xC0000125; // -1073741531;
	public static final int STATUS_SPECIAL_USER = 0xC0000126; // -1073741530;
	public static final int STATUS_MEMBERS_PRIMARY_GROUP = 0xC0000127; // -1073741529;
	public static final int STATUS_FILE_CLOSED = 0xC0000128; // -1073741528;
	public static final int STATUS_TOO_MANY_THREADS = 0xC0000129; // -1073741527;
	public static final int STATUS_THREAD_NOT_IN_PROCESS = 0xC000012A; // -1073741526;
	public static final int STATUS_TOKEN_ALREADY_IN_USE = 0xC000012B; // -1073741525;
	public static final int STATUS_PAGEFILE_QUOTA_EXCEEDED = 0xC000012C; // -1073741524;
	public static final int STATUS_COMMITMENT_LIMIT = 0xC000012D; // -1073741523;
	public static final int STATUS_INVALID_IMAGE_LE_FORMAT = 0xC000012E; // -1073741522;
	public static final int STATUS_INVALID_IMAGE_NOT_MZ = 0xC000012F; // -1073741521;
	public static final int STATUS_INVALID_IMAGE_PROTECT = 0xC0000130; // -1073741520;
	public static final int STATUS_INVALID_IMAGE_WIN_16 = 0xC0000131; // -1073741519;
	public static final int STATUS_LOGON_SERVER_CONFLICT = 0xC0000132; // -1073741518;
	public static final int STATUS_TIME_DIFFERENCE_AT_DC = 0xC0000133; // -1073741517;
	public static final int STATUS_SYNCHRONIZATION_REQUIRED = 0xC0000134; // -1073741516;
	/**
	 * Hex 0x135 is 309, so STATUS_DLL_NOT_FOUND is -1073741824 + 309 = -1073741515. The same
	 * status prints as 3221225781 through Integer.toUnsignedString, since 3221225472 + 309 =
	 * 3221225781.
	 */
	public static final int STATUS_DLL_NOT_FOUND = 0xC0000135; // -1073741515;
	public static final int STATUS_OPEN_FAILED = 0xC0000136; // -1073741514;
	public static final int STATUS_IO_PRIVILEGE_FAILED = 0xC0000137; // -1073741513;
	public static final int STATUS_ORDINAL_NOT_FOUND = 0xC0000138; // -1073741512;
	public static final int STATUS_ENTRYPOINT_NOT_FOUND = 0xC0000139; // -1073741511;
	/**
	 * STATUS_CONTROL_C_EXIT (0xC000013A, -1073741510) is an error in facility 0. DBG_CONTROL_C at
	 * the end of the class is 1073807365 = 0x40010005, which is informational, in facility 1, with
	 * code 5. The two share no field, so code handling both must compare each value; no single
	 * severity or facility test covers them.
	 */
	public static final int STATUS_CONTROL_C_EXIT = 0xC000013A; // -1073741510;
	public static final int STATUS_LOCAL_DISCONNECT = 0xC000013B; // -1073741509;
	public static final int STATUS_REMOTE_DISCONNECT = 0xC000013C; // -1073741508;
	public static final int STATUS_REMOTE_RESOURCES = 0xC000013D; // -1073741507;
	public static final int STATUS_LINK_FAILED = 0xC000013E; // -1073741506;
	public static final int STATUS_LINK_TIMEOUT = 0xC000013F; // -1073741505;
	public static final int STATUS_INVALID_CONNECTION = 0xC0000140; // -1073741504;
	public static final int STATUS_INVALID_ADDRESS = 0xC0000141; // -1073741503;
	public static final int STATUS_DLL_INIT_FAILED = 0xC0000142; // -1073741502;
	public static final int STATUS_MISSING_SYSTEMFILE = 0xC0000143; // -1073741501;
	public static final int STATUS_UNHANDLED_EXCEPTION = 0xC0000144; // -1073741500;
	public static final int STATUS_APP_INIT_FAILURE = 0xC0000145; // -1073741499;
	public static final int STATUS_PAGEFILE_CREATE_FAILED = 0xC0000146; // -1073741498;
	public static final int STATUS_NO_PAGEFILE = 0xC0000147; // -1073741497;
	public static final int STATUS_INVALID_LEVEL = 0xC0000148; // -1073741496;
	public static final int STATUS_WRONG_PASSWORD_CORE = 0xC0000149; // -1073741495;
	public static final int STATUS_ILLEGAL_FLOAT_CONTEXT = 0xC000014A; // -1073741494;
	public static final int STATUS_PIPE_BROKEN = 0xC000014B; // -1073741493;
	public static final int STATUS_REGISTRY_CORRUPT = 0xC000014C; // -1073741492;
	public static final int STATUS_REGISTRY_IO_FAILED = 0xC000014D; // -1073741491;
	public static final int STATUS_NO_EVENT_PAIR = 0xC000014E; // -1073741490;
	public static final int STATUS_UNRECOGNIZED_VOLUME = 0xC000014F; // -1073741489;
	public static final int STATUS_SERIAL_NO_DEVICE_INITED = 0xC0000150; // -1073741488;
	public static final int STATUS_NO_SUCH_ALIAS = 0xC0000151; // -1073741487;
	public static final int STATUS_MEMBER_NOT_IN_ALIAS = 0xC0000152; // -1073741486;
	public static final int STATUS_MEMBER_IN_ALIAS = 0xC0000153; // -1073741485;
	public static final int STATUS_ALIAS_EXISTS = 0xC0000154; // -1073741484;
	public static final int STATUS_LOGON_NOT_GRANTED = 0xC0000155; // -1073741483;
	public static final int STATUS_TOO_MANY_SECRETS = 0xC0000156; // -1073741482;
	public static final int STATUS_SECRET_TOO_LONG = 0xC0000157; // -1073741481;
	public static final int STATUS_INTERNAL_DB_ERROR = 0xC0000158; // -1073741480;
	public static final int STATUS_FULLSCREEN_MODE = 0xC0000159; // -1073741479;
	public static final int STATUS_TOO_MANY_CONTEXT_IDS = 0xC000015A; // -1073741478;
	public static final int STATUS_LOGON_TYPE_NOT_GRANTED = 0xC000015B; // -1073741477;
	public static final int STATUS_NOT_REGISTRY_FILE = 0xC000015C; // -1073741476;
	public static final int STATUS_NT_CROSS_ENCRYPTION_REQUIRED = 0xC000015D; // -1073741475;
	public static final int STATUS_DOMAIN_CTRLR_CONFIG_ERROR = 0xC000015E; // -1073741474;
	public static final int STATUS_FT_MISSING_MEMBER = 0xC000015F; // -1073741473;
	public static final int STATUS_ILL_FORMED_SERVICE_ENTRY = 0xC0000160; // -1073741472;
	public static final int STATUS_ILLEGAL_CHARACTER = 0xC0000161; // -1073741471;
	public static final int STATUS_UNMAPPABLE_CHARACTER = 0xC0000162; // -1073741470;
	public static final int STATUS_UNDEFINED_CHARACTER = 0xC0000163; // -1073741469;
	public static final int STATUS_FLOPPY_VOLUME = 0xC0000164; // -1073741468;
	public static final int STATUS_FLOPPY_ID_MARK_NOT_FOUND = 0xC0000165; // -1073741467;
	public static final int STATUS_FLOPPY_WRONG_CYLINDER = 0xC0000166; // -1073741466;
	public static final int STATUS_FLOPPY_UNKNOWN_ERROR = 0xC0000167; // -1073741465;
	public static final int STATUS_FLOPPY_BAD_REGISTERS = 0xC0000168; // -1073741464;
	public static final int STATUS_DISK_RECALIBRATE_FAILED = 0xC0000169; // -1073741463;
	public static final int STATUS_DISK_OPERATION_FAILED = 0xC000016A; // -1073741462;
	public static final int STATUS_DISK_RESET_FAILED = 0xC000016B; // -1073741461;
	public static final int STATUS_SHARED_IRQ_BUSY = 0xC000016C; // -1073741460;
	public static final int STATUS_FT_ORPHANING = 0xC000016D; // -1073741459;
	public static final int STATUS_BIOS_FAILED_TO_CONNECT_INTERRUPT = 0xC000016E; // -1073741458;
	/**
	 * Codes step from 0x16E to 0x172 here, and the decimals follow, from -1073741458 to
	 * -1073741454, a gap of 4. Tables built from these constants should be keyed by value rather
	 * than by position, because positions in this list do not map to codes.
	 */
	public static final int STATUS_PARTITION_FAILURE = 0xC0000172; // -1073741454;
	public static final int STATUS_INVALID_BLOCK_LENGTH = 0xC0000173; // -1073741453;
	public static final int STATUS_DEVICE_NOT_PARTITIONED = 0xC0000174; // -1073741452;
	public static final int STATUS_UNABLE_TO_LOCK_MEDIA = 0xC0000175; // -1073741451;
	public static final int STATUS_UNABLE_TO_UNLOAD_MEDIA = 0xC0000176; // -1073741450;
	public static final int STATUS_EOM_OVERFLOW = 0xC0000177; // -1073741449;
	public static final int STATUS_NO_MEDIA = 0xC0000178; // -1073741448;
	public static final int STATUS_NO_SUCH_MEMBER = 0xC000017A; // -1073741446;
	public static final int STATUS_INVALID_MEMBER = 0xC000017B; // -1073741445;
	public static final int STATUS_KEY_DELETED = 0xC000017C; // -1073741444;
	public static final int STATUS_NO_LOG_SPACE = 0xC000017D; // -1073741443;
	public static final int STATUS_TOO_MANY_SIDS = 0xC000017E; // -1073741442;
	public static final int STATUS_LM_CROSS_ENCRYPTION_REQUIRED = 0xC000017F; // -1073741441;
	public static final int STATUS_KEY_HAS_CHILDREN = 0xC0000180; // -1073741440;
	public static final int STATUS_CHILD_MUST_BE_VOLATILE = 0xC0000181; // -1073741439;
	public static final int STATUS_DEVICE_CONFIGURATION_ERROR = 0xC0000182; // -1073741438;
	public static final int STATUS_DRIVER_INTERNAL_ERROR = 0xC0000183; // -1073741437;
	public static final int STATUS_INVALID_DEVICE_STATE = 0xC0000184; // -1073741436;
	public static final int STATUS_IO_DEVICE_ERROR = 0xC0000185; // -1073741435;
	public static final int STATUS_DEVICE_PROTOCOL_ERROR = 0xC0000186; // -1073741434;
	public static final int STATUS_BACKUP_CONTROLLER = 0xC0000187; // -1073741433;
	public static final int STATUS_LOG_FILE_FULL = 0xC0000188; // -1073741432;
	public static final int STATUS_TOO_LATE = 0xC0000189; // -1073741431;
	public static final int STATUS_NO_TRUST_LSA_SECRET = 0xC000018A; // -1073741430;
	public static final int STATUS_NO_TRUST_SAM_ACCOUNT = 0xC000018B; // -1073741429;
	public static final int STATUS_TRUSTED_DOMAIN_FAILURE = 0xC000018C; // -1073741428;
	public static final int STATUS_TRUSTED_RELATIONSHIP_FAILURE = 0xC000018D; // -1073741427;
	public static final int STATUS_EVENTLOG_FILE_CORRUPT = 0xC000018E; // -1073741426;
	public static final int STATUS_EVENTLOG_CANT_START = 0xC000018F; // -1073741425;
	public static final int STATUS_TRUST_FAILURE = 0xC0000190; // -1073741424;
	public static final int STATUS_MUTANT_LIMIT_EXCEEDED = 0xC0000191; // -1073741423;
	public static final int STATUS_NETLOGON_NOT_STARTED = 0xC0000192; // -1073741422;
	public static final int STATUS_ACCOUNT_EXPIRED = 0xC0000193; // -1073741421;
	public static final int STATUS_POSSIBLE_DEADLOCK = 0xC0000194; // -1073741420;
	public static final int STATUS_NETWORK_CREDENTIAL_CONFLICT = 0xC0000195; // -1073741419;
	public static final int STATUS_REMOTE_SESSION_LIMIT = 0xC0000196; // -1073741418;
	public static final int STATUS_EVENTLOG_FILE_CHANGED = 0xC0000197; // -1073741417;
	public static final int STATUS_NOLOGON_INTERDOMAIN_TRUST_ACCOUNT = 0xC0000198; // -1073741416;
	public static final int STATUS_NOLOGON_WORKSTATION_TRUST_ACCOUNT = 0xC0000199; // -1073741415;
	public static final int STATUS_NOLOGON_SERVER_TRUST_ACCOUNT = 0xC000019A; // -1073741414;
	public static final int STATUS_DOMAIN_TRUST_INCONSISTENT = 0xC000019B; // -1073741413;
	public static final int STATUS_FS_DRIVER_REQUIRED = 0xC000019C; // -1073741412;
	/**
	 * Codes jump from 0x19C (412) to 0x202 (514) between these lines, and the trailing values move
	 * by the same 102, from -1073741412 to -1073741310. Down to STATUS_HUNG_DISPLAY_DRIVER_THREAD,
	 * every constant except STATUS_WAIT_FOR_OPLOCK keeps severity 3 and facility 0, so status +
	 * 1073741824 still recovers the code.
	 */
	public static final int STATUS_NO_USER_SESSION_KEY = 0xC0000202; // -1073741310;
	public static final int STATUS_USER_SESSION_DELETED = 0xC0000203; // -1073741309;
	public static final int STATUS_RESOURCE_LANG_NOT_FOUND = 0xC0000204; // -1073741308;
	public static final int STATUS_INSUFF_SERVER_RESOURCES = 0xC0000205; // -1073741307;
	public static final int STATUS_INVALID_BUFFER_SIZE = 0xC0000206; // -1073741306;
	public static final int STATUS_INVALID_ADDRESS_COMPONENT = 0xC0000207; // -1073741305;
	public static final int STATUS_INVALID_ADDRESS_WILDCARD = 0xC0000208; // -1073741304;
	public static final int STATUS_TOO_MANY_ADDRESSES = 0xC0000209; // -1073741303;
	public static final int STATUS_ADDRESS_ALREADY_EXISTS = 0xC000020A; // -1073741302;
	public static final int STATUS_ADDRESS_CLOSED = 0xC000020B; // -1073741301;
	public static final int STATUS_CONNECTION_DISCONNECTED = 0xC000020C; // -1073741300;
	public static final int STATUS_CONNECTION_RESET = 0xC000020D; // -1073741299;
	public static final int STATUS_TOO_MANY_NODES = 0xC000020E; // -1073741298;
	public static final int STATUS_TRANSACTION_ABORTED = 0xC000020F; // -1073741297;
	public static final int STATUS_TRANSACTION_TIMED_OUT = 0xC0000210; // -1073741296;
	public static final int STATUS_TRANSACTION_NO_RELEASE = 0xC0000211; // -1073741295;
	public static final int STATUS_TRANSACTION_NO_MATCH = 0xC0000212; // -1073741294;
	public static final int STATUS_TRANSACTION_RESPONDED = 0xC0000213; // -1073741293;
	public static final int STATUS_TRANSACTION_INVALID_ID = 0xC0000214; // -1073741292;
	public static final int STATUS_TRANSACTION_INVALID_TYPE = 0xC0000215; // -1073741291;
	public static final int STATUS_NOT_SERVER_SESSION = 0xC0000216; // -1073741290;
	public static final int STATUS_NOT_CLIENT_SESSION = 0xC0000217; // -1073741289;
	public static final int STATUS_CANNOT_LOAD_REGISTRY_FILE = 0xC0000218; // -1073741288;
	public static final int STATUS_DEBUG_ATTACH_FAILED = 0xC0000219; // -1073741287;
	public static final int STATUS_SYSTEM_PROCESS_TERMINATED = 0xC000021A; // -1073741286;
	public static final int STATUS_DATA_NOT_ACCEPTED = 0xC000021B; // -1073741285;
	public static final int STATUS_NO_BROWSER_SERVERS_FOUND = 0xC000021C; // -1073741284;
	public static final int STATUS_VDM_HARD_ERROR = 0xC000021D; // -1073741283;
	public static final int STATUS_DRIVER_CANCEL_TIMEOUT = 0xC000021E; // -1073741282;
	public static final int STATUS_REPLY_MESSAGE_MISMATCH = 0xC000021F; // -1073741281;
	public static final int STATUS_MAPPED_ALIGNMENT = 0xC0000220; // -1073741280;
	public static final int STATUS_IMAGE_CHECKSUM_MISMATCH = 0xC0000221; // -1073741279;
	public static final int STATUS_LOST_WRITEBEHIND_DATA = 0xC0000222; // -1073741278;
	public static final int STATUS_CLIENT_SERVER_PARAMETERS_INVALID = 0xC0000223; // -1073741277;
	public static final int STATUS_PASSWORD_MUST_CHANGE = 0xC0000224; // -1073741276;
	public static final int STATUS_NOT_FOUND = 0xC0000225; // -1073741275;
	public static final int STATUS_NOT_TINY_STREAM = 0xC0000226; // -1073741274;
	public static final int STATUS_RECOVERY_FAILURE = 0xC0000227; // -1073741273;
	public static final int STATUS_STACK_OVERFLOW_READ = 0xC0000228; // -1073741272;
	public static final int STATUS_FAIL_CHECK = 0xC0000229; // -1073741271;
	public static final int STATUS_DUPLICATE_OBJECTID = 0xC000022A; // -1073741270;
	public static final int STATUS_OBJECTID_EXISTS = 0xC000022B; // -1073741269;
	public static final int STATUS_CONVERT_TO_LARGE = 0xC000022C; // -1073741268;
	public static final int STATUS_RETRY = 0xC000022D; // -1073741267;
	public static final int STATUS_FOUND_OUT_OF_SCOPE = 0xC000022E; // -1073741266;
	public static final int STATUS_ALLOCATE_BUCKET = 0xC000022F; // -1073741265;
	public static final int STATUS_PROPSET_NOT_FOUND = 0xC0000230; // -1073741264;
	public static final int STATUS_MARSHALL_OVERFLOW = 0xC0000231; // -1073741263;
	public static final int STATUS_INVALID_VARIANT = 0xC0000232; // -1073741262;
	public static final int STATUS_DOMAIN_CONTROLLER_NOT_FOUND = 0xC0000233; // -1073741261;
	public static final int STATUS_ACCOUNT_LOCKED_OUT = 0xC0000234; // -1073741260;
	public static final int STATUS_HANDLE_NOT_CLOSABLE = 0xC0000235; // -1073741259;
	public static final int STATUS_CONNECTION_REFUSED = 0xC0000236; // -1073741258;
	public static final int STATUS_GRACEFUL_DISCONNECT = 0xC0000237; // -1073741257;
	public static final int STATUS_ADDRESS_ALREADY_ASSOCIATED = 0xC0000238; // -1073741256;
	public static final int STATUS_ADDRESS_NOT_ASSOCIATED = 0xC0000239; // -1073741255;
	public static final int STATUS_CONNECTION_INVALID = 0xC000023A; // -1073741254;
	public static final int STATUS_CONNECTION_ACTIVE = 0xC000023B; // -1073741253;
	public static final int STATUS_NETWORK_UNREACHABLE = 0xC000023C; // -1073741252;
	public static final int STATUS_HOST_UNREACHABLE = 0xC000023D; // -1073741251;
	public static final int STATUS_PROTOCOL_UNREACHABLE = 0xC000023E; // -1073741250;
	public static final int STATUS_PORT_UNREACHABLE = 0xC000023F; // -1073741249;
	public static final int STATUS_REQUEST_ABORTED = 0xC0000240; // -1073741248;
	public static final int STATUS_CONNECTION_ABORTED = 0xC0000241; // -1073741247;
	public static final int STATUS_BAD_COMPRESSION_BUFFER = 0xC0000242; // -1073741246;
	public static final int STATUS_USER_MAPPED_FILE = 0xC0000243; // -1073741245;
	public static final int STATUS_AUDIT_FAILED = 0xC0000244; // -1073741244;
	public static final int STATUS_TIMER_RESOLUTION_NOT_SET = 0xC0000245; // -1073741243;
	public static final int STATUS_CONNECTION_COUNT_LIMIT = 0xC0000246; // -1073741242;
	public static final int STATUS_LOGIN_TIME_RESTRICTION = 0xC0000247; // -1073741241;
	public static final int STATUS_LOGIN_WKSTA_RESTRICTION = 0xC0000248; // -1073741240;
	public static final int STATUS_IMAGE_MP_UP_MISMATCH = 0xC0000249; // -1073741239;
	/**
	 * 0xC0000249 is followed by 0xC0000250, a step of 7 in hex (0x250 - 0x249 = 7), and the
	 * decimals -1073741239 and -1073741232 also differ by 7. Reading the hex digits as decimal
	 * would suggest a step of 1, so compare the trailing values or subtract in hex when checking
	 * an edit.
	 */
	public static final int STATUS_INSUFFICIENT_LOGON_INFO = 0xC0000250; // -1073741232;
	public static final int STATUS_BAD_DLL_ENTRYPOINT = 0xC0000251; // -1073741231;
	public static final int STATUS_BAD_SERVICE_ENTRYPOINT = 0xC0000252; // -1073741230;
	public static final int STATUS_LPC_REPLY_LOST = 0xC0000253; // -1073741229;
	public static final int STATUS_IP_ADDRESS_CONFLICT1 = 0xC0000254; // -1073741228;
	public static final int STATUS_IP_ADDRESS_CONFLICT2 = 0xC0000255; // -1073741227;
	public static final int STATUS_REGISTRY_QUOTA_LIMIT = 0xC0000256; // -1073741226;
	public static final int STATUS_PATH_NOT_COVERED = 0xC0000257; // -1073741225;
	public static final int STATUS_NO_CALLBACK_ACTIVE = 0xC0000258; // -1073741224;
	public static final int STATUS_LICENSE_QUOTA_EXCEEDED = 0xC0000259; // -1073741223;
	public static final int STATUS_PWD_TOO_SHORT = 0xC000025A; // -1073741222;
	public static final int STATUS_PWD_TOO_RECENT = 0xC000025B; // -1073741221;
	public static final int STATUS_PWD_HISTORY_CONFLICT = 0xC000025C; // -1073741220;
	public static final int STATUS_PLUGPLAY_NO_DEVICE = 0xC000025E; // -1073741218;
	public static final int STATUS_UNSUPPORTED_COMPRESSION = 0xC000025F; // -1073741217;
	public static final int STATUS_INVALID_HW_PROFILE = 0xC0000260; // -1073741216;
	public static final int STATUS_INVALID_PLUGPLAY_DEVICE_PATH = 0xC0000261; // -1073741215;
	public static final int STATUS_DRIVER_ORDINAL_NOT_FOUND = 0xC0000262; // -1073741214;
	public static final int STATUS_DRIVER_ENTRYPOINT_NOT_FOUND = 0xC0000263; // -1073741213;
	public static final int STATUS_RESOURCE_NOT_OWNED = 0xC0000264; // -1073741212;
	public static final int STATUS_TOO_MANY_LINKS = 0xC0000265; // -1073741211;
	public static final int STATUS_QUOTA_LIST_INCONSISTENT = 0xC0000266; // -1073741210;
	public static final int STATUS_FILE_IS_OFFLINE = 0xC0000267; // -1073741209;
	public static final int STATUS_EVALUATION_EXPIRATION = 0xC0000268; // -1073741208;
	public static final int STATUS_ILLEGAL_DLL_RELOCATION = 0xC0000269; // -1073741207;
	public static final int STATUS_LICENSE_VIOLATION = 0xC000026A; // -1073741206;
	public static final int STATUS_DLL_INIT_FAILED_LOGOFF = 0xC000026B; // -1073741205;
	public static final int STATUS_DRIVER_UNABLE_TO_LOAD = 0xC000026C; // -1073741204;
	public static final int STATUS_DFS_UNAVAILABLE = 0xC000026D; // -1073741203;
	public static final int STATUS_VOLUME_DISMOUNTED = 0xC000026E; // -1073741202;
	public static final int STATUS_WX86_INTERNAL_ERROR = 0xC000026F; // -1073741201;
	public static final int STATUS_WX86_FLOAT_STACK_CHECK = 0xC0000270; // -1073741200;
	public static final int STATUS_VALIDATE_CONTINUE = 0xC0000271; // -1073741199;
	public static final int STATUS_NO_MATCH = 0xC0000272; // -1073741198;
	public static final int STATUS_NO_MORE_MATCHES = 0xC0000273; // -1073741197;
	/**
	 * STATUS_REPARSE (0x104) and STATUS_REPARSE_OBJECT (0x118) near the top are positive,
	 * severity-0 values. The reparse-named constants here are severity-3 errors, for example
	 * 0xC0000275 = -1073741195. A name stem therefore says nothing about sign, so a
	 * reparse-related branch must list each value rather than test a prefix or a range spanning
	 * both blocks.
	 */
	public static final int STATUS_NOT_A_REPARSE_POINT = 0xC0000275; // -1073741195;
	public static final int STATUS_IO_REPARSE_TAG_INVALID = 0xC0000276; // -1073741194;
	public static final int STATUS_IO_REPARSE_TAG_MISMATCH = 0xC0000277; // -1073741193;
	public static final int STATUS_IO_REPARSE_DATA_INVALID = 0xC0000278; // -1073741192;
	public static final int STATUS_IO_REPARSE_TAG_NOT_HANDLED = 0xC0000279; // -1073741191;
	public static final int STATUS_REPARSE_POINT_NOT_RESOLVED = 0xC0000280; // -1073741184;
	public static final int STATUS_DIRECTORY_IS_A_REPARSE_POINT = 0xC0000281; // -1073741183;
	public static final int STATUS_RANGE_LIST_CONFLICT = 0xC0000282; // -1073741182;
	public static final int STATUS_SOURCE_ELEMENT_EMPTY = 0xC0000283; // -1073741181;
	public static final int STATUS_DESTINATION_ELEMENT_FULL = 0xC0000284; // -1073741180;
	public static final int STATUS_ILLEGAL_ELEMENT_ADDRESS = 0xC0000285; // -1073741179;
	public static final int STATUS_MAGAZINE_NOT_PRESENT = 0xC0000286; // -1073741178;
	public static final int STATUS_REINITIALIZATION_NEEDED = 0xC0000287; // -1073741177;
	/**
	 * These follow STATUS_REINITIALIZATION_NEEDED at 0xC0000287. Codes 0x288 and 0x289 appear
	 * earlier only as the warnings STATUS_DEVICE_REQUIRES_CLEANING and STATUS_DEVICE_DOOR_OPEN, so
	 * no severity-3 constant here uses them. STATUS_ENCRYPTION_FAILED is 0x28A = 650, giving
	 * -1073741824 + 650 = -1073741174.
	 */
	public static final int STATUS_ENCRYPTION_FAILED = 0xC000028A; // -1073741174;
	public static final int STATUS_DECRYPTION_FAILED = 0xC000028B; // -1073741173;
	public static final int STATUS_RANGE_NOT_FOUND = 0xC000028C; // -1073741172;
	public static final int STATUS_NO_RECOVERY_POLICY = 0xC000028D; // -1073741171;
	public static final int STATUS_NO_EFS = 0xC000028E; // -1073741170;
	public static final int STATUS_WRONG_EFS = 0xC000028F; // -1073741169;
	public static final int STATUS_NO_USER_KEYS = 0xC0000290; // -1073741168;
	public static final int STATUS_FILE_NOT_ENCRYPTED = 0xC0000291; // -1073741167;
	public static final int STATUS_NOT_EXPORT_FORMAT = 0xC0000292; // -1073741166;
	public static final int STATUS_FILE_ENCRYPTED = 0xC0000293; // -1073741165;
	public static final int STATUS_WMI_GUID_NOT_FOUND = 0xC0000295; // -1073741163;
	public static final int STATUS_WMI_INSTANCE_NOT_FOUND = 0xC0000296; // -1073741162;
	public static final int STATUS_WMI_ITEMID_NOT_FOUND = 0xC0000297; // -1073741161;
	public static final int STATUS_WMI_TRY_AGAIN = 0xC0000298; // -1073741160;
	public static final int STATUS_SHARED_POLICY = 0xC0000299; // -1073741159;
	public static final int STATUS_POLICY_OBJECT_NOT_FOUND = 0xC000029A; // -1073741158;
	public static final int STATUS_POLICY_ONLY_IN_DS = 0xC000029B; // -1073741157;
	public static final int STATUS_VOLUME_NOT_UPGRADED = 0xC000029C; // -1073741156;
	public static final int STATUS_REMOTE_STORAGE_NOT_ACTIVE = 0xC000029D; // -1073741155;
	public static final int STATUS_REMOTE_STORAGE_MEDIA_ERROR = 0xC000029E; // -1073741154;
	public static final int STATUS_NO_TRACKING_SERVICE = 0xC000029F; // -1073741153;
	public static final int STATUS_SERVER_SID_MISMATCH = 0xC00002A0; // -1073741152;
	public static final int STATUS_DS_NO_ATTRIBUTE_OR_VALUE = 0xC00002A1; // -1073741151;
	public static final int STATUS_DS_INVALID_ATTRIBUTE_SYNTAX = 0xC00002A2; // -1073741150;
	public static final int STATUS_DS_ATTRIBUTE_TYPE_UNDEFINED = 0xC00002A3; // -1073741149;
	public static final int STATUS_DS_ATTRIBUTE_OR_VALUE_EXISTS = 0xC00002A4; // -1073741148;
	public static final int STATUS_DS_BUSY = 0xC00002A5; // -1073741147;
	public static final int STATUS_DS_UNAVAILABLE = 0xC00002A6; // -1073741146;
	public static final int STATUS_DS_NO_RIDS_ALLOCATED = 0xC00002A7; // -1073741145;
	public static final int STATUS_DS_NO_MORE_RIDS = 0xC00002A8; // -1073741144;
	public static final int STATUS_DS_INCORRECT_ROLE_OWNER = 0xC00002A9; // -1073741143;
	public static final int STATUS_DS_RIDMGR_INIT_ERROR = 0xC00002AA; // -1073741142;
	public static final int STATUS_DS_OBJ_CLASS_VIOLATION = 0xC00002AB; // -1073741141;
	public static final int STATUS_DS_CANT_ON_NON_LEAF = 0xC00002AC; // -1073741140;
	public static final int STATUS_DS_CANT_ON_RDN = 0xC00002AD; // -1073741139;
	public static final int STATUS_DS_CANT_MOD_OBJ_CLASS = 0xC00002AE; // -1073741138;
	public static final int STATUS_DS_CROSS_DOM_MOVE_FAILED = 0xC00002AF; // -1073741137;
	public static final int STATUS_DS_GC_NOT_AVAILABLE = 0xC00002B0; // -1073741136;
	public static final int STATUS_DIRECTORY_SERVICE_REQUIRED = 0xC00002B1; // -1073741135;
	public static final int STATUS_REPARSE_ATTRIBUTE_CONFLICT = 0xC00002B2; // -1073741134;
	public static final int STATUS_CANT_ENABLE_DENY_ONLY = 0xC00002B3; // -1073741133;
	public static final int STATUS_FLOAT_MULTIPLE_FAULTS = 0xC00002B4; // -1073741132;
	public static final int STATUS_FLOAT_MULTIPLE_TRAPS = 0xC00002B5; // -1073741131;
	public static final int STATUS_DEVICE_REMOVED = 0xC00002B6; // -1073741130;
	/**
	 * The three journal-named errors are not contiguous. STATUS_JOURNAL_DELETE_IN_PROGRESS (0x2B7
	 * = 695) and STATUS_JOURNAL_NOT_ACTIVE (0x2B8 = 696) are adjacent, but
	 * STATUS_JOURNAL_ENTRY_DELETED is 0x2CF = 719, with unrelated names in between. Test each by
	 * value rather than by range; the first is -1073741824 + 695 = -1073741129. All three have
	 * severity 3, so a sign test classes them as failures.
	 */
	public static final int STATUS_JOURNAL_DELETE_IN_PROGRESS = 0xC00002B7; // -1073741129;
	public static final int STATUS_JOURNAL_NOT_ACTIVE = 0xC00002B8; // -1073741128;
	public static final int STATUS_NOINTERFACE = 0xC00002B9; // -1073741127;
	public static final int STATUS_DS_ADMIN_LIMIT_EXCEEDED = 0xC00002C1; // -1073741119;
	public static final int STATUS_DRIVER_FAILED_SLEEP = 0xC00002C2; // -1073741118;
	public static final int STATUS_MUTUAL_AUTHENTICATION_FAILED = 0xC00002C3; // -1073741117;
	public static final int STATUS_CORRUPT_SYSTEM_FILE = 0xC00002C4; // -1073741116;
	public static final int STATUS_DATATYPE_MISALIGNMENT_ERROR = 0xC00002C5; // -1073741115;
	public static final int STATUS_WMI_READ_ONLY = 0xC00002C6; // -1073741114;
	public static final int STATUS_WMI_SET_FAILURE = 0xC00002C7; // -1073741113;
	public static final int STATUS_COMMITMENT_MINIMUM = 0xC00002C8; // -1073741112;
	public static final int STATUS_REG_NAT_CONSUMPTION = 0xC00002C9; // -1073741111;
	public static final int STATUS_TRANSPORT_FULL = 0xC00002CA; // -1073741110;
	public static final int STATUS_DS_SAM_INIT_FAILURE = 0xC00002CB; // -1073741109;
	public static final int STATUS_ONLY_IF_CONNECTED = 0xC00002CC; // -1073741108;
	public static final int STATUS_DS_SENSITIVE_GROUP_VIOLATION = 0xC00002CD; // -1073741107;
	public static final int STATUS_PNP_RESTART_ENUMERATION = 0xC00002CE; // -1073741106;
	public static final int STATUS_JOURNAL_ENTRY_DELETED = 0xC00002CF; // -1073741105;
	public static final int STATUS_DS_CANT_MOD_PRIMARYGROUPID = 0xC00002D0; // -1073741104;
	public static final int STATUS_SYSTEM_IMAGE_BAD_SIGNATURE = 0xC00002D1; // -1073741103;
	public static final int STATUS_PNP_REBOOT_REQUIRED = 0xC00002D2; // -1073741102;
	public static final int STATUS_POWER_STATE_INVALID = 0xC00002D3; // -1073741101;
	public static final int STATUS_DS_INVALID_GROUP_TYPE = 0xC00002D4; // -1073741100;
	public static final int STATUS_DS_NO_NEST_GLOBALGROUP_IN_MIXEDDOMAIN = 0xC00002D5; // -1073741099;
	public static final int STATUS_DS_NO_NEST_LOCALGROUP_IN_MIXEDDOMAIN = 0xC00002D6; // -1073741098;
	public static final int STATUS_DS_GLOBAL_CANT_HAVE_LOCAL_MEMBER = 0xC00002D7; // -1073741097;
	public static final int STATUS_DS_GLOBAL_CANT_HAVE_UNIVERSAL_MEMBER = 0xC00002D8; // -1073741096;
	public static final int STATUS_DS_UNIVERSAL_CANT_HAVE_LOCAL_MEMBER = 0xC00002D9; // -1073741095;
	public static final int STATUS_DS_GLOBAL_CANT_HAVE_CROSSDOMAIN_MEMBER = 0xC00002DA; // -1073741094;
	public static final int STATUS_DS_LOCAL_CANT_HAVE_CROSSDOMAIN_LOCAL_MEMBER = 0xC00002DB; // -1073741093;
	public static final int STATUS_DS_HAVE_PRIMARY_MEMBERS = 0xC00002DC; // -1073741092;
	public static final int STATUS_WMI_NOT_SUPPORTED = 0xC00002DD; // -1073741091;
	public static final int STATUS_INSUFFICIENT_POWER = 0xC00002DE; // -1073741090;
	public static final int STATUS_SAM_NEED_BOOTKEY_PASSWORD = 0xC00002DF; // -1073741089;
	public static final int STATUS_SAM_NEED_BOOTKEY_FLOPPY = 0xC00002E0; // -1073741088;
	public static final int STATUS_DS_CANT_START = 0xC00002E1; // -1073741087;
	public static final int STATUS_DS_INIT_FAILURE = 0xC00002E2; // -1073741086;
	public static final int STATUS_SAM_INIT_FAILURE = 0xC00002E3; // -1073741085;
	public static final int STATUS_DS_GC_REQUIRED = 0xC00002E4; // -1073741084;
	public static final int STATUS_DS_LOCAL_MEMBER_OF_LOCAL_ONLY = 0xC00002E5; // -1073741083;
	public static final int STATUS_DS_NO_FPO_IN_UNIVERSAL_GROUPS = 0xC00002E6; // -1073741082;
	public static final int STATUS_DS_MACHINE_ACCOUNT_QUOTA_EXCEEDED = 0xC00002E7; // -1073741081;
	public static final int STATUS_MULTIPLE_FAULT_VIOLATION = 0xC00002E8; // -1073741080;
	public static final int STATUS_CURRENT_DOMAIN_NOT_ALLOWED = 0xC00002E9; // -1073741079;
	public static final int STATUS_CANNOT_MAKE = 0xC00002EA; // -1073741078;
	public static final int STATUS_SYSTEM_SHUTDOWN = 0xC00002EB; // -1073741077;
	public static final int STATUS_DS_INIT_FAILURE_CONSOLE = 0xC00002EC; // -1073741076;
	public static final int STATUS_DS_SAM_INIT_FAILURE_CONSOLE = 0xC00002ED; // -1073741075;
	public static final int STATUS_UNFINISHED_CONTEXT_DELETED = 0xC00002EE; // -1073741074;
	public static final int STATUS_NO_TGT_REPLY = 0xC00002EF; // -1073741073;
	public static final int STATUS_OBJECTID_NOT_FOUND = 0xC00002F0; // -1073741072;
	public static final int STATUS_NO_IP_ADDRESSES = 0xC00002F1; // -1073741071;
	public static final int STATUS_WRONG_CREDENTIAL_HANDLE = 0xC00002F2; // -1073741070;
	public static final int STATUS_CRYPTO_SYSTEM_INVALID = 0xC00002F3; // -1073741069;
	public static final int STATUS_MAX_REFERRALS_EXCEEDED = 0xC00002F4; // -1073741068;
	public static final int STATUS_MUST_BE_KDC = 0xC00002F5; // -1073741067;
	public static final int STATUS_STRONG_CRYPTO_NOT_SUPPORTED = 0xC00002F6; // -1073741066;
	public static final int STATUS_TOO_MANY_PRINCIPALS = 0xC00002F7; // -1073741065;
	public static final int STATUS_NO_PA_DATA = 0xC00002F8; // -1073741064;
	public static final int STATUS_PKINIT_NAME_MISMATCH = 0xC00002F9; // -1073741063;
	public static final int STATUS_SMARTCARD_LOGON_REQUIRED = 0xC00002FA; // -1073741062;
	public static final int STATUS_KDC_INVALID_REQUEST = 0xC00002FB; // -1073741061;
	public static final int STATUS_KDC_UNABLE_TO_REFER = 0xC00002FC; // -1073741060;
	public static final int STATUS_KDC_UNKNOWN_ETYPE = 0xC00002FD; // -1073741059;
	public static final int STATUS_SHUTDOWN_IN_PROGRESS = 0xC00002FE; // -1073741058;
	public static final int STATUS_SERVER_SHUTDOWN_IN_PROGRESS = 0xC00002FF; // -1073741057;
	public static final int STATUS_NOT_SUPPORTED_ON_SBS = 0xC0000300; // -1073741056;
	public static final int STATUS_WMI_GUID_DISCONNECTED = 0xC0000301; // -1073741055;
	public static final int STATUS_WMI_ALREADY_DISABLED = 0xC0000302; // -1073741054;
	public static final int STATUS_WMI_ALREADY_ENABLED = 0xC0000303; // -1073741053;
	/**
	 * STATUS_MFT_TOO_FRAGMENTED is 0xC0000304: 0x304 = 772 gives -1073741824 + 772 = -1073741052.
	 * From 0xC0000300 onward the codes exceed 0x2FF, so any code-indexed table covering this block
	 * needs more than 768 entries.
	 */
	public static final int STATUS_MFT_TOO_FRAGMENTED = 0xC0000304; // -1073741052;
	public static final int STATUS_COPY_PROTECTION_FAILURE = 0xC0000305; // -1073741051;
	public static final int STATUS_CSS_AUTHENTICATION_FAILURE = 0xC0000306; // -1073741050;
	public static final int STATUS_CSS_KEY_NOT_PRESENT = 0xC0000307; // -1073741049;
	public static final int STATUS_CSS_KEY_NOT_ESTABLISHED = 0xC0000308; // -1073741048;
	public static final int STATUS_CSS_SCRAMBLED_SECTOR = 0xC0000309; // -1073741047;
	public static final int STATUS_CSS_REGION_MISMATCH = 0xC000030A; // -1073741046;
	public static final int STATUS_CSS_RESETS_EXHAUSTED = 0xC000030B; // -1073741045;
	public static final int STATUS_PKINIT_FAILURE = 0xC0000320; // -1073741024;
	public static final int STATUS_SMARTCARD_SUBSYSTEM_FAILURE = 0xC0000321; // -1073741023;
	public static final int STATUS_NO_KERB_KEY = 0xC0000322; // -1073741022;
	public static final int STATUS_HOST_DOWN = 0xC0000350; // -1073740976;
	public static final int STATUS_UNSUPPORTED_PREAUTH = 0xC0000351; // -1073740975;
	public static final int STATUS_EFS_ALG_BLOB_TOO_BIG = 0xC0000352; // -1073740974;
	public static final int STATUS_PORT_NOT_SET = 0xC0000353; // -1073740973;
	public static final int STATUS_DEBUGGER_INACTIVE = 0xC0000354; // -1073740972;
	public static final int STATUS_DS_VERSION_CHECK_FAILURE = 0xC0000355; // -1073740971;
	public static final int STATUS_AUDITING_DISABLED = 0xC0000356; // -1073740970;
	public static final int STATUS_PRENT4_MACHINE_ACCOUNT = 0xC0000357; // -1073740969;
	public static final int STATUS_DS_AG_CANT_HAVE_UNIVERSAL_MEMBER = 0xC0000358; // -1073740968;
	public static final int STATUS_INVALID_IMAGE_WIN_32 = 0xC0000359; // -1073740967;
	public static final int STATUS_INVALID_IMAGE_WIN_64 = 0xC000035A; // -1073740966;
	public static final int STATUS_BAD_BINDINGS = 0xC000035B; // -1073740965;
	public static final int STATUS_NETWORK_SESSION_EXPIRED = 0xC000035C; // -1073740964;
	public static final int STATUS_APPHELP_BLOCK = 0xC000035D; // -1073740963;
	public static final int STATUS_ALL_SIDS_FILTERED = 0xC000035E; // -1073740962;
	public static final int STATUS_NOT_SAFE_MODE_DRIVER = 0xC000035F; // -1073740961;
	public static final int STATUS_ACCESS_DISABLED_BY_POLICY_DEFAULT = 0xC0000361; // -1073740959;
	public static final int STATUS_ACCESS_DISABLED_BY_POLICY_PATH = 0xC0000362; // -1073740958;
	public static final int STATUS_ACCESS_DISABLED_BY_POLICY_PUBLISHER = 0xC0000363; // -1073740957;
	public static final int STATUS_ACCESS_DISABLED_BY_POLICY_OTHER = 0xC0000364; // -1073740956;
	public static final int STATUS_FAILED_DRIVER_ENTRY = 0xC0000365; // -1073740955;
	public static final int STATUS_DEVICE_ENUMERATION_ERROR = 0xC0000366; // -1073740954;
	/**
	 * Unlike its neighbours, this literal has no high bits set: 0x367 >>> 30 = 0 and 0x367 = 871.
	 * It is therefore positive, passes status >= 0, and has a positive trailing comment, 871. The
	 * constant after it, 0xC0000368, has the next code, 872, but severity 3.
	 */
	public static final int STATUS_WAIT_FOR_OPLOCK = 0x367; // 871;
	public static final int STATUS_MOUNT_POINT_NOT_RESOLVED = 0xC0000368; // -1073740952;
	public static final int STATUS_INVALID_DEVICE_OBJECT_PARAMETER = 0xC0000369; // -1073740951;
	public static final int STATUS_MCA_OCCURED = 0xC000036A; // -1073740950;
	public static final int STATUS_DRIVER_BLOCKED_CRITICAL = 0xC000036B; // -1073740949;
	public static final int STATUS_DRIVER_BLOCKED = 0xC000036C; // -1073740948;
	public static final int STATUS_DRIVER_DATABASE_ERROR = 0xC000036D; // -1073740947;
	public static final int STATUS_SYSTEM_HIVE_TOO_LARGE = 0xC000036E; // -1073740946;
	public static final int STATUS_INVALID_IMPORT_OF_NON_DLL = 0xC000036F; // -1073740945;
	/**
	 * 0xC0000380 = -1073741824 + 896 = -1073740928, and the smartcard constants run consecutively
	 * to 0xC000038F (911, -1073740913). The test 0xC0000380 <= status && status <= 0xC000038F
	 * selects all sixteen as signed ints. This works because both bounds and every value between
	 * them are negative and keep hex order.
	 */
	public static final int STATUS_SMARTCARD_WRONG_PIN = 0xC0000380; // -1073740928;
	public static final int STATUS_SMARTCARD_CARD_BLOCKED = 0xC0000381; // -1073740927;
	public static final int STATUS_SMARTCARD_CARD_NOT_AUTHENTICATED = 0xC0000382; // -1073740926;
	public static final int STATUS_SMARTCARD_NO_CARD = 0xC0000383; // -1073740925;
	public static final int STATUS_SMARTCARD_NO_KEY_CONTAINER = 0xC0000384; // -1073740924;
	public static final int STATUS_SMARTCARD_NO_CERTIFICATE = 0xC0000385; // -1073740923;
	public static final int STATUS_SMARTCARD_NO_KEYSET = 0xC0000386; // -1073740922;
	public static final int STATUS_SMARTCARD_IO_ERROR = 0xC0000387; // -1073740921;
	public static final int STATUS_DOWNGRADE_DETECTED = 0xC0000388; // -1073740920;
	public static final int STATUS_SMARTCARD_CERT_REVOKED = 0xC0000389; // -1073740919;
	public static final int STATUS_ISSUING_CA_UNTRUSTED = 0xC000038A; // -1073740918;
	public static final int STATUS_REVOCATION_OFFLINE_C = 0xC000038B; // -1073740917;
	public static final int STATUS_PKINIT_CLIENT_FAILURE = 0xC000038C; // -1073740916;
	public static final int STATUS_SMARTCARD_CERT_EXPIRED = 0xC000038D; // -1073740915;
	public static final int STATUS_DRIVER_FAILED_PRIOR_UNLOAD = 0xC000038E; // -1073740914;
	public static final int STATUS_SMARTCARD_SILENT_CONTEXT = 0xC000038F; // -1073740913;
	/**
	 * Code 0x401 = 1025 passes the ten-bit mark, giving -1073741824 + 1025 = -1073740799. Extract
	 * codes with status & 0xFFFF, the full field width, since a narrower mask such as status &
	 * 0x3FF would turn this code into 1.
	 */
	public static final int STATUS_PER_USER_TRUST_QUOTA_EXCEEDED = 0xC0000401; // -1073740799;
	public static final int STATUS_ALL_USER_TRUST_QUOTA_EXCEEDED = 0xC0000402; // -1073740798;
	public static final int STATUS_USER_DELETE_TRUST_QUOTA_EXCEEDED = 0xC0000403; // -1073740797;
	public static final int STATUS_DS_NAME_NOT_UNIQUE = 0xC0000404; // -1073740796;
	public static final int STATUS_DS_DUPLICATE_ID_FOUND = 0xC0000405; // -1073740795;
	public static final int STATUS_DS_GROUP_CONVERSION_ERROR = 0xC0000406; // -1073740794;
	public static final int STATUS_VOLSNAP_PREPARE_HIBERNATE = 0xC0000407; // -1073740793;
	public static final int STATUS_USER2USER_REQUIRED = 0xC0000408; // -1073740792;
	public static final int STATUS_STACK_BUFFER_OVERRUN = 0xC0000409; // -1073740791;
	public static final int STATUS_NO_S4U_PROT_SUPPORT = 0xC000040A; // -1073740790;
	public static final int STATUS_CROSSREALM_DELEGATION_FAILURE = 0xC000040B; // -1073740789;
	public static final int STATUS_REVOCATION_OFFLINE_KDC = 0xC000040C; // -1073740788;
	public static final int STATUS_ISSUING_CA_UNTRUSTED_KDC = 0xC000040D; // -1073740787;
	public static final int STATUS_KDC_CERT_EXPIRED = 0xC000040E; // -1073740786;
	public static final int STATUS_KDC_CERT_REVOKED = 0xC000040F; // -1073740785;
	public static final int STATUS_PARAMETER_QUOTA_EXCEEDED = 0xC0000410; // -1073740784;
	public static final int STATUS_HIBERNATION_FAILURE = 0xC0000411; // -1073740783;
	public static final int STATUS_DELAY_LOAD_FAILED = 0xC0000412; // -1073740782;
	public static final int STATUS_AUTHENTICATION_FIREWALL_FAILED = 0xC0000413; // -1073740781;
	public static final int STATUS_VDM_DISALLOWED = 0xC0000414; // -1073740780;
	public static final int STATUS_HUNG_DISPLAY_DRIVER_THREAD = 0xC0000415; // -1073740779;
	/**
	 * STATUS_WOW_ASSERTION has code 0x9898 = 39064, far above the other facility-0 codes, giving
	 * -1073741824 + 39064 = -1073702760. Its facility is still (0xC0009898 >>> 16) & 0xFFF = 0. A
	 * facility test therefore puts it with the ordinary errors above, not with the RPC_NT_ block
	 * that follows.
	 */
	public static final int STATUS_WOW_ASSERTION = 0xC0009898; // -1073702760;
	/**
	 * Facility 2 starts here: 0xC0020001 is -1073741824 + 0x20001, and 0x20001 = 131073, giving
	 * -1073610751. Each facility step adds 65536 to the signed value, so facility 2 adds 131072
	 * and facility 3 adds 196608. The trailing decimals for later blocks follow the same rule.
	 */
	public static final int RPC_NT_INVALID_STRING_BINDING = 0xC0020001; // -1073610751;
	public static final int RPC_NT_WRONG_KIND_OF_BINDING = 0xC0020002; // -1073610750;
	public static final int RPC_NT_INVALID_BINDING = 0xC0020003; // -1073610749;
	public static final int RPC_NT_PROTSEQ_NOT_SUPPORTED = 0xC0020004; // -1073610748;
	public static final int RPC_NT_INVALID_RPC_PROTSEQ = 0xC0020005; // -1073610747;
	public static final int RPC_NT_INVALID_STRING_UUID = 0xC0020006; // -1073610746;
	public static final int RPC_NT_INVALID_ENDPOINT_FORMAT = 0xC0020007; // -1073610745;
	public static final int RPC_NT_INVALID_NET_ADDR = 0xC0020008; // -1073610744;
	public static final int RPC_NT_NO_ENDPOINT_FOUND = 0xC0020009; // -1073610743;
	public static final int RPC_NT_INVALID_TIMEOUT = 0xC002000A; // -1073610742;
	public static final int RPC_NT_OBJECT_NOT_FOUND = 0xC002000B; // -1073610741;
	public static final int RPC_NT_ALREADY_REGISTERED = 0xC002000C; // -1073610740;
	public static final int RPC_NT_TYPE_ALREADY_REGISTERED = 0xC002000D; // -1073610739;
	public static final int RPC_NT_ALREADY_LISTENING = 0xC002000E; // -1073610738;
	public static final int RPC_NT_NO_PROTSEQS_REGISTERED = 0xC002000F; // -1073610737;
	public static final int RPC_NT_NOT_LISTENING = 0xC0020010; // -1073610736;
	public static final int RPC_NT_UNKNOWN_MGR_TYPE = 0xC0020011; // -1073610735;
	public static final int RPC_NT_UNKNOWN_IF = 0xC0020012; // -1073610734;
	public static final int RPC_NT_NO_BINDINGS = 0xC0020013; // -1073610733;
	public static final int RPC_NT_NO_PROTSEQS = 0xC0020014; // -1073610732;
	public static final int RPC_NT_CANT_CREATE_ENDPOINT = 0xC0020015; // -1073610731;
	public static final int RPC_NT_OUT_OF_RESOURCES = 0xC0020016; // -1073610730;
	public static final int RPC_NT_SERVER_UNAVAILABLE = 0xC0020017; // -1073610729;
	public static final int RPC_NT_SERVER_TOO_BUSY = 0xC0020018; // -1073610728;
	public static final int RPC_NT_INVALID_NETWORK_OPTIONS = 0xC0020019; // -1073610727;
	public static final int RPC_NT_NO_CALL_ACTIVE = 0xC002001A; // -1073610726;
	public static final int RPC_NT_CALL_FAILED = 0xC002001B; // -1073610725;
	public static final int RPC_NT_CALL_FAILED_DNE = 0xC002001C; // -1073610724;
	public static final int RPC_NT_PROTOCOL_ERROR = 0xC002001D; // -1073610723;
	public static final int RPC_NT_UNSUPPORTED_TRANS_SYN = 0xC002001F; // -1073610721;
	public static final int RPC_NT_UNSUPPORTED_TYPE = 0xC0020021; // -1073610719;
	public static final int RPC_NT_INVALID_TAG = 0xC0020022; // -1073610718;
	public static final int RPC_NT_INVALID_BOUND = 0xC0020023; // -1073610717;
	public static final int RPC_NT_NO_ENTRY_NAME = 0xC0020024; // -1073610716;
	public static final int RPC_NT_INVALID_NAME_SYNTAX = 0xC0020025; // -1073610715;
	public static final int RPC_NT_UNSUPPORTED_NAME_SYNTAX = 0xC0020026; // -1073610714;
	public static final int RPC_NT_UUID_NO_ADDRESS = 0xC0020028; // -1073610712;
	public static final int RPC_NT_DUPLICATE_ENDPOINT = 0xC0020029; // -1073610711;
	public static final int RPC_NT_UNKNOWN_AUTHN_TYPE = 0xC002002A; // -1073610710;
	public static final int RPC_NT_MAX_CALLS_TOO_SMALL = 0xC002002B; // -1073610709;
	public static final int RPC_NT_STRING_TOO_LONG = 0xC002002C; // -1073610708;
	public static final int RPC_NT_PROTSEQ_NOT_FOUND = 0xC002002D; // -1073610707;
	public static final int RPC_NT_PROCNUM_OUT_OF_RANGE = 0xC002002E; // -1073610706;
	public static final int RPC_NT_BINDING_HAS_NO_AUTH = 0xC002002F; // -1073610705;
	public static final int RPC_NT_UNKNOWN_AUTHN_SERVICE = 0xC0020030; // -1073610704;
	public static final int RPC_NT_UNKNOWN_AUTHN_LEVEL = 0xC0020031; // -1073610703;
	public static final int RPC_NT_INVALID_AUTH_IDENTITY = 0xC0020032; // -1073610702;
	public static final int RPC_NT_UNKNOWN_AUTHZ_SERVICE = 0xC0020033; // -1073610701;
	/**
	 * EPT_NT_INVALID_ENTRY, EPT_NT_CANT_PERFORM_OP and EPT_NT_NOT_REGISTERED take codes 0x34 to
	 * 0x36 of facility 2, inside the RPC_NT_ sequence, and EPT_NT_CANT_CREATE takes 0x4C further
	 * on. A facility test cannot tell the two prefixes apart, so code that treats them differently
	 * must compare exact values. For example, 0xC0020034 = -1073741824 + 131072 + 52 =
	 * -1073610700.
	 */
	public static final int EPT_NT_INVALID_ENTRY = 0xC0020034; // -1073610700;
	public static final int EPT_NT_CANT_PERFORM_OP = 0xC0020035; // -1073610699;
	public static final int EPT_NT_NOT_REGISTERED = 0xC0020036; // -1073610698;
	public static final int RPC_NT_NOTHING_TO_EXPORT = 0xC0020037; // -1073610697;
	public static final int RPC_NT_INCOMPLETE_NAME = 0xC0020038; // -1073610696;
	public static final int RPC_NT_INVALID_VERS_OPTION = 0xC0020039; // -1073610695;
	public static final int RPC_NT_NO_MORE_MEMBERS = 0xC002003A; // -1073610694;
	public static final int RPC_NT_NOT_ALL_OBJS_UNEXPORTED = 0xC002003B; // -1073610693;
	public static final int RPC_NT_INTERFACE_NOT_FOUND = 0xC002003C; // -1073610692;
	public static final int RPC_NT_ENTRY_ALREADY_EXISTS = 0xC002003D; // -1073610691;
	public static final int RPC_NT_ENTRY_NOT_FOUND = 0xC002003E; // -1073610690;
	public static final int RPC_NT_NAME_SERVICE_UNAVAILABLE = 0xC002003F; // -1073610689;
	public static final int RPC_NT_INVALID_NAF_ID = 0xC0020040; // -1073610688;
	public static final int RPC_NT_CANNOT_SUPPORT = 0xC0020041; // -1073610687;
	public static final int RPC_NT_NO_CONTEXT_AVAILABLE = 0xC0020042; // -1073610686;
	public static final int RPC_NT_INTERNAL_ERROR = 0xC0020043; // -1073610685;
	public static final int RPC_NT_ZERO_DIVIDE = 0xC0020044; // -1073610684;
	public static final int RPC_NT_ADDRESS_ERROR = 0xC0020045; // -1073610683;
	public static final int RPC_NT_FP_DIV_ZERO = 0xC0020046; // -1073610682;
	public static final int RPC_NT_FP_UNDERFLOW = 0xC0020047; // -1073610681;
	public static final int RPC_NT_FP_OVERFLOW = 0xC0020048; // -1073610680;
	public static final int RPC_NT_CALL_IN_PROGRESS = 0xC0020049; // -1073610679;
	public static final int RPC_NT_NO_MORE_BINDINGS = 0xC002004A; // -1073610678;
	public static final int RPC_NT_GROUP_MEMBER_NOT_FOUND = 0xC002004B; // -1073610677;
	public static final int EPT_NT_CANT_CREATE = 0xC002004C; // -1073610676;
	public static final int RPC_NT_INVALID_OBJECT = 0xC002004D; // -1073610675;
	public static final int RPC_NT_NO_INTERFACES = 0xC002004F; // -1073610673;
	public static final int RPC_NT_CALL_CANCELLED = 0xC0020050; // -1073610672;
	public static final int RPC_NT_BINDING_INCOMPLETE = 0xC0020051; // -1073610671;
	public static final int RPC_NT_COMM_FAILURE = 0xC0020052; // -1073610670;
	public static final int RPC_NT_UNSUPPORTED_AUTHN_LEVEL = 0xC0020053; // -1073610669;
	public static final int RPC_NT_NO_PRINC_NAME = 0xC0020054; // -1073610668;
	public static final int RPC_NT_NOT_RPC_ERROR = 0xC0020055; // -1073610667;
	public static final int RPC_NT_SEC_PKG_ERROR = 0xC0020057; // -1073610665;
	public static final int RPC_NT_NOT_CANCELLED = 0xC0020058; // -1073610664;
	public static final int RPC_NT_INVALID_ASYNC_HANDLE = 0xC0020062; // -1073610654;
	public static final int RPC_NT_INVALID_ASYNC_CALL = 0xC0020063; // -1073610653;
	/**
	 * (0xC0030001 >>> 16) & 0xFFF = 3, so the RPC_NT_ names continue in a second facility; 0x30001
	 * = 196609 gives -1073545215. Its code 1 repeats the code of RPC_NT_INVALID_STRING_BINDING
	 * (0xC0020001) in facility 2. It also differs from STATUS_NO_MORE_ENTRIES (0x8000001A) in
	 * severity, facility and code, so only the whole int identifies each of these.
	 */
	public static final int RPC_NT_NO_MORE_ENTRIES = 0xC0030001; // -1073545215;
	public static final int RPC_NT_SS_CHAR_TRANS_OPEN_FAIL = 0xC0030002; // -1073545214;
	public static final int RPC_NT_SS_CHAR_TRANS_SHORT_FILE = 0xC0030003; // -1073545213;
	public static final int RPC_NT_SS_IN_NULL_CONTEXT = 0xC0030004; // -1073545212;
	public static final int RPC_NT_SS_CONTEXT_MISMATCH = 0xC0030005; // -1073545211;
	public static final int RPC_NT_SS_CONTEXT_DAMAGED = 0xC0030006; // -1073545210;
	public static final int RPC_NT_SS_HANDLES_MISMATCH = 0xC0030007; // -1073545209;
	public static final int RPC_NT_SS_CANNOT_GET_CALL_HANDLE = 0xC0030008; // -1073545208;
	public static final int RPC_NT_NULL_REF_POINTER = 0xC0030009; // -1073545207;
	public static final int RPC_NT_ENUM_VALUE_OUT_OF_RANGE = 0xC003000A; // -1073545206;
	public static final int RPC_NT_BYTE_COUNT_TOO_SMALL = 0xC003000B; // -1073545205;
	public static final int RPC_NT_BAD_STUB_DATA = 0xC003000C; // -1073545204;
	/**
	 * Within facility 3, codes jump from 0x0C to 0x59 = 89 here: 196608 + 89 = 196697, and
	 * -1073741824 + 196697 = -1073545127, the trailing value. RPC_NT_PIPE_EMPTY at 0xC0030061 is
	 * code 97 in facility 3. It is a different value from STATUS_PIPE_EMPTY at 0xC00000D9, which
	 * is code 217 in facility 0.
	 */
	public static final int RPC_NT_INVALID_ES_ACTION = 0xC0030059; // -1073545127;
	public static final int RPC_NT_WRONG_ES_VERSION = 0xC003005A; // -1073545126;
	public static final int RPC_NT_WRONG_STUB_VERSION = 0xC003005B; // -1073545125;
	public static final int RPC_NT_INVALID_PIPE_OBJECT = 0xC003005C; // -1073545124;
	public static final int RPC_NT_INVALID_PIPE_OPERATION = 0xC003005D; // -1073545123;
	public static final int RPC_NT_WRONG_PIPE_VERSION = 0xC003005E; // -1073545122;
	public static final int RPC_NT_PIPE_CLOSED = 0xC003005F; // -1073545121;
	public static final int RPC_NT_PIPE_DISCIPLINE_ERROR = 0xC0030060; // -1073545120;
	public static final int RPC_NT_PIPE_EMPTY = 0xC0030061; // -1073545119;
	/**
	 * Facility (0xC0040035 >>> 16) & 0xFFF = 4, and the codes start at 0x35 = 53, not at 1. 262144
	 * + 53 = 262197, so the int is -1073479627. Only these four constants use facility 4 in this
	 * class.
	 */
	public static final int STATUS_PNP_BAD_MPS_TABLE = 0xC0040035; // -1073479627;
	public static final int STATUS_PNP_TRANSLATION_FAILED = 0xC0040036; // -1073479626;
	public static final int STATUS_PNP_IRQ_TRANSLATION_FAILED = 0xC0040037; // -1073479625;
	public static final int STATUS_PNP_INVALID_ID = 0xC0040038; // -1073479624;
	/**
	 * Facility 10 at severity 3: 0xC00A0001 = -1073741824 + 655361 = -1073086463. Codes 4 and 5 of
	 * this facility belong to the informational STATUS_CTX_CDM_ pair near the top. The error codes
	 * here go from 3 straight to 6, so the same code never means both an error and an
	 * informational status in facility 10.
	 */
	public static final int STATUS_CTX_WINSTATION_NAME_INVALID = 0xC00A0001; // -1073086463;
	public static final int STATUS_CTX_INVALID_PD = 0xC00A0002; // -1073086462;
	public static final int STATUS_CTX_PD_NOT_FOUND = 0xC00A0003; // -1073086461;
	public static final int STATUS_CTX_CLOSE_PENDING = 0xC00A0006; // -1073086458;
	public static final int STATUS_CTX_NO_OUTBUF = 0xC00A0007; // -1073086457;
	public static final int STATUS_CTX_MODEM_INF_NOT_FOUND = 0xC00A0008; // -1073086456;
	public static final int STATUS_CTX_INVALID_MODEMNAME = 0xC00A0009; // -1073086455;
	public static final int STATUS_CTX_RESPONSE_ERROR = 0xC00A000A; // -1073086454;
	public static final int STATUS_CTX_MODEM_RESPONSE_TIMEOUT = 0xC00A000B; // -1073086453;
	public static final int STATUS_CTX_MODEM_RESPONSE_NO_CARRIER = 0xC00A000C; // -1073086452;
	public static final int STATUS_CTX_MODEM_RESPONSE_NO_DIALTONE = 0xC00A000D; // -1073086451;
	public static final int STATUS_CTX_MODEM_RESPONSE_BUSY = 0xC00A000E; // -1073086450;
	public static final int STATUS_CTX_MODEM_RESPONSE_VOICE = 0xC00A000F; // -1073086449;
	public static final int STATUS_CTX_TD_ERROR = 0xC00A0010; // -1073086448;
	public static final int STATUS_CTX_LICENSE_CLIENT_INVALID = 0xC00A0012; // -1073086446;
	public static final int STATUS_CTX_LICENSE_NOT_AVAILABLE = 0xC00A0013; // -1073086445;
	public static final int STATUS_CTX_LICENSE_EXPIRED = 0xC00A0014; // -1073086444;
	public static final int STATUS_CTX_WINSTATION_NOT_FOUND = 0xC00A0015; // -1073086443;
	public static final int STATUS_CTX_WINSTATION_NAME_COLLISION = 0xC00A0016; // -1073086442;
	public static final int STATUS_CTX_WINSTATION_BUSY = 0xC00A0017; // -1073086441;
	public static final int STATUS_CTX_BAD_VIDEO_MODE = 0xC00A0018; // -1073086440;
	public static final int STATUS_CTX_GRAPHICS_INVALID = 0xC00A0022; // -1073086430;
	public static final int STATUS_CTX_NOT_CONSOLE = 0xC00A0024; // -1073086428;
	public static final int STATUS_CTX_CLIENT_QUERY_TIMEOUT = 0xC00A0026; // -1073086426;
	public static final int STATUS_CTX_CONSOLE_DISCONNECT = 0xC00A0027; // -1073086425;
	public static final int STATUS_CTX_CONSOLE_CONNECT = 0xC00A0028; // -1073086424;
	public static final int STATUS_CTX_SHADOW_DENIED = 0xC00A002A; // -1073086422;
	public static final int STATUS_CTX_WINSTATION_ACCESS_DENIED = 0xC00A002B; // -1073086421;
	public static final int STATUS_CTX_INVALID_WD = 0xC00A002E; // -1073086418;
	public static final int STATUS_CTX_WD_NOT_FOUND = 0xC00A002F; // -1073086417;
	public static final int STATUS_CTX_SHADOW_INVALID = 0xC00A0030; // -1073086416;
	public static final int STATUS_CTX_SHADOW_DISABLED = 0xC00A0031; // -1073086415;
	/**
	 * Its name lacks the CTX prefix, yet (0xC00A0032 >>> 16) & 0xFFF = 10, the same facility as
	 * the surrounding STATUS_CTX_ errors. Its code is 0x32 = 50, and 655360 + 50 = 655410, giving
	 * -1073086414. Grouping by facility keeps it with those errors; grouping by name prefix does
	 * not.
	 */
	public static final int STATUS_RDP_PROTOCOL_ERROR = 0xC00A0032; // -1073086414;
	public static final int STATUS_CTX_CLIENT_LICENSE_NOT_SET = 0xC00A0033; // -1073086413;
	public static final int STATUS_CTX_CLIENT_LICENSE_IN_USE = 0xC00A0034; // -1073086412;
	public static final int STATUS_CTX_SHADOW_ENDED_BY_MODE_CHANGE = 0xC00A0035; // -1073086411;
	public static final int STATUS_CTX_SHADOW_NOT_RUNNING = 0xC00A0036; // -1073086410;
	public static final int STATUS_CTX_LOGON_DISABLED = 0xC00A0037; // -1073086409;
	public static final int STATUS_CTX_SECURITY_LAYER_ERROR = 0xC00A0038; // -1073086408;
	/**
	 * 0xC0130001 = -1073741824 + 1245185 = -1072496639, in facility 19. These codes run from 1 to
	 * 0x17 = 23 and overlap the warning codes 1 to 5 of the same facility shown earlier. For
	 * example, STATUS_CLUSTER_NODE_EXISTS (0xC0130002) and STATUS_CLUSTER_NODE_ALREADY_DOWN
	 * (0x80130002) both have code 2 in facility 19.
	 */
	public static final int STATUS_CLUSTER_INVALID_NODE = 0xC0130001; // -1072496639;
	public static final int STATUS_CLUSTER_NODE_EXISTS = 0xC0130002; // -1072496638;
	public static final int STATUS_CLUSTER_JOIN_IN_PROGRESS = 0xC0130003; // -1072496637;
	public static final int STATUS_CLUSTER_NODE_NOT_FOUND = 0xC0130004; // -1072496636;
	public static final int STATUS_CLUSTER_LOCAL_NODE_NOT_FOUND = 0xC0130005; // -1072496635;
	public static final int STATUS_CLUSTER_NETWORK_EXISTS = 0xC0130006; // -1072496634;
	public static final int STATUS_CLUSTER_NETWORK_NOT_FOUND = 0xC0130007; // -1072496633;
	public static final int STATUS_CLUSTER_NETINTERFACE_EXISTS = 0xC0130008; // -1072496632;
	public static final int STATUS_CLUSTER_NETINTERFACE_NOT_FOUND = 0xC0130009; // -1072496631;
	public static final int STATUS_CLUSTER_INVALID_REQUEST = 0xC013000A; // -1072496630;
	public static final int STATUS_CLUSTER_INVALID_NETWORK_PROVIDER = 0xC013000B; // -1072496629;
	public static final int STATUS_CLUSTER_NODE_DOWN = 0xC013000C; // -1072496628;
	public static final int STATUS_CLUSTER_NODE_UNREACHABLE = 0xC013000D; // -1072496627;
	public static final int STATUS_CLUSTER_NODE_NOT_MEMBER = 0xC013000E; // -1072496626;
	public static final int STATUS_CLUSTER_JOIN_NOT_IN_PROGRESS = 0xC013000F; // -1072496625;
	public static final int STATUS_CLUSTER_INVALID_NETWORK = 0xC0130010; // -1072496624;
	public static final int STATUS_CLUSTER_NO_NET_ADAPTERS = 0xC0130011; // -1072496623;
	public static final int STATUS_CLUSTER_NODE_UP = 0xC0130012; // -1072496622;
	public static final int STATUS_CLUSTER_NODE_PAUSED = 0xC0130013; // -1072496621;
	public static final int STATUS_CLUSTER_NODE_NOT_PAUSED = 0xC0130014; // -1072496620;
	public static final int STATUS_CLUSTER_NO_SECURITY_CONTEXT = 0xC0130015; // -1072496619;
	public static final int STATUS_CLUSTER_NETWORK_NOT_INTERNAL = 0xC0130016; // -1072496618;
	public static final int STATUS_CLUSTER_POISONED = 0xC0130017; // -1072496617;
	/**
	 * Facility 21: 0x150001 = 1376257, so 0xC0150001 = -1072365567. The error codes run from 1 to
	 * 0x15 = 21 except 13. Code 13 is the informational STATUS_SXS_RELEASE_ACTIVATION_CONTEXT
	 * (0x4015000D) near the top.
	 */
	public static final int STATUS_SXS_SECTION_NOT_FOUND = 0xC0150001; // -1072365567;
	public static final int STATUS_SXS_CANT_GEN_ACTCTX = 0xC0150002; // -1072365566;
	public static final int STATUS_SXS_INVALID_ACTCTXDATA_FORMAT = 0xC0150003; // -1072365565;
	public static final int STATUS_SXS_ASSEMBLY_NOT_FOUND = 0xC0150004; // -1072365564;
	public static final int STATUS_SXS_MANIFEST_FORMAT_ERROR = 0xC0150005; // -1072365563;
	public static final int STATUS_SXS_MANIFEST_PARSE_ERROR = 0xC0150006; // -1072365562;
	public static final int STATUS_SXS_ACTIVATION_CONTEXT_DISABLED = 0xC0150007; // -1072365561;
	public static final int STATUS_SXS_KEY_NOT_FOUND = 0xC0150008; // -1072365560;
	public static final int STATUS_SXS_VERSION_CONFLICT = 0xC0150009; // -1072365559;
	public static final int STATUS_SXS_WRONG_SECTION_TYPE = 0xC015000A; // -1072365558;
	public static final int STATUS_SXS_THREAD_QUERIES_DISABLED = 0xC015000B; // -1072365557;
	public static final int STATUS_SXS_ASSEMBLY_MISSING = 0xC015000C; // -1072365556;
	public static final int STATUS_SXS_PROCESS_DEFAULT_ALREADY_SET = 0xC015000E; // -1072365554;
	public static final int STATUS_SXS_EARLY_DEACTIVATION = 0xC015000F; // -1072365553;
	public static final int STATUS_SXS_INVALID_DEACTIVATION = 0xC0150010; // -1072365552;
	public static final int STATUS_SXS_MULTIPLE_DEACTIVATION = 0xC0150011; // -1072365551;
	public static final int STATUS_SXS_SYSTEM_DEFAULT_ACTIVATION_CONTEXT_EMPTY = 0xC0150012; // -1072365550;
	public static final int STATUS_SXS_PROCESS_TERMINATION_REQUESTED = 0xC0150013; // -1072365549;
	public static final int STATUS_SXS_CORRUPT_ACTIVATION_STACK = 0xC0150014; // -1072365548;
	public static final int STATUS_SXS_CORRUPTION = 0xC0150015; // -1072365547;
	/**
	 * The DBG_ constants are written in decimal, so their layout is hidden until converted. 65537
	 * = 0x00010001 and 65538 = 0x00010002, both severity 0, facility 1, with codes 1 and 2. Both
	 * are positive and pass status >= 0. Facility 1 appears nowhere else in this class outside the
	 * DBG_ group.
	 */
	public static final int DBG_EXCEPTION_HANDLED = 65537;
	public static final int DBG_CONTINUE = 65538;
	/**
	 * 1073807363 = 1073741824 + 65536 + 3 = 0x40010003, so severity 1, facility 1, code 3. The
	 * following values decode the same way: DBG_CONTROL_C is 0x40010005 and DBG_COMMAND_EXCEPTION
	 * is 0x40010009. An edit to any of these decimals must keep the 1073741824 + 65536 base, or
	 * the severity and facility change along with the code.
	 */
	public static final int DBG_TERMINATE_THREAD = 1073807363;
	public static final int DBG_TERMINATE_PROCESS = 1073807364;
	public static final int DBG_CONTROL_C = 1073807365;
	public static final int DBG_CONTROL_BREAK = 1073807368;
	public static final int DBG_COMMAND_EXCEPTION = 1073807369;
	/**
	 * 0x80010001 ^ 0x00010001 = 0x80000000, so this value differs from DBG_EXCEPTION_HANDLED only
	 * in bit 31: same facility 1 and code 1, but severity 2 instead of 0. As ints they are
	 * -2147418111 and 65537, so a sign test alone tells the two apart. -2147483648 + 65537
	 * confirms the trailing comment.
	 */
	public static final int DBG_EXCEPTION_NOT_HANDLED = 0x80010001; // -2147418111;
}
