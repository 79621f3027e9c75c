/*
 * Builds a device identifier from the host app's package details, its first install time, a
 * caller-supplied timestamp and several class-presence probes, then writes flag digits and a
 * checksum into a hex digest. generateDeviceId collects text into one buffer that HashUtils
 * hashes, while two separate strings of single-digit flags are parsed as binary and written as hex
 * digits at indexes 17 and 27. applyChecksum then overwrites and inserts digits derived from the
 * timestamp and the token itself. Every literal comes from sub, which XORs entries of encodedChars
 * with a position-based key. The outer methods all read and rewrite the static counters sequenceA
 * and sequenceB, so some branch choices depend on which calls ran before. The nested
 * InstallParamsMap builds a one-entry map from an install-parameter map, and TimestampedToken
 * holds a timestamp/value pair with a comma-separated text form.
 */
package com.appsflyer.internal;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Build;

import com.appsflyer.AFLogger;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceIdGenerator {
    /**
     * Shared counters kept in the range 0 to 127; their parity selects between alternative
     * branches in several methods, so the branch taken depends on earlier calls.
     */
    private static int sequenceA;
    private static int sequenceB = 1;
    /**
     * Character table that sub reads by offset; every string literal this class uses is decoded
     * from it.
     */
    private static char[] encodedChars = {};
    /**
     * Multiplier for the per-position part of sub's XOR key.
     */
    private static long xorSeed = 1905531472624098653L;

    private static String applyChecksum(String token, Long timestamp) {
        // Needs a non-null 32-character token and a non-null timestamp; otherwise it returns the
        // same fixed 32-character literal that generateDeviceId uses when install info cannot be
        // read.
        if ((token != null ? 'F' : '&') == '&' || timestamp == null || token.length() != 32) {
            return sub(54, (char) 21437, 32).intern();
        }

        StringBuilder tokenBuilder = new StringBuilder(token);
        String ts = timestamp.toString();
        long sum = 0L;
        int state = 0;
        int temp = 0;

        // sequenceB does not change inside this loop, so the same branch runs on every pass; on
        // the additive branch the digits of the timestamp are summed, e.g. 1700 gives 1+7+0+0 = 8.
        while (true) {
            if (state >= ts.length()) {
                break;
            }
            int newVal = sequenceB + 59;
            sequenceA = newVal % 128;
            if ((newVal % 2 != 0 ? 'H' : 11) != 'H') {
                temp += Character.getNumericValue(ts.charAt(state));
                state++;
            } else {
                temp /= Character.getNumericValue(ts.charAt(state));
                state += 93;
            }
        }

        // The hex form of the digit sum overwrites characters starting at index 7. A sum of 8
        // replaces only index 7, while a sum of 42 ("2a") replaces indexes 7 and 8, so the length
        // stays the same.
        String hexTemp = Integer.toHexString(temp);
        tokenBuilder.replace(7, 7 + hexTemp.length(), hexTemp);

        // Character.getNumericValue maps '0'-'9' to 0-9 and letters to 10 and up, so a hex digit
        // like 'f' adds 15 to the sum.
        for (int i = 0; (i < tokenBuilder.length() ? 'L' : 1) == 'L'; i++) {
            int newVal = sequenceB + 95;
            sequenceA = newVal % 128;
            sum += Character.getNumericValue(tokenBuilder.charAt(i));
        }

        // Brings the sum into the range 0 to 100. A single modulo already lands there, e.g. 437
        // becomes 37, and a sum of exactly 100 is left unchanged.
        while (sum > 100) {
            sum %= 100;
        }

        // Inserts the decimal digits of the sum at index 23, which lengthens the token by one to
        // three characters, e.g. 37 inserts "37".
        tokenBuilder.insert(23, (int) sum);

        // For single-digit sums, one more decoded character is inserted, at a position chosen by
        // counter parity.
        if (sum < 10) {
            int newVal = sequenceB + 7;
            sequenceA = newVal % 128;
            if (newVal % 2 != 0) {
                tokenBuilder.insert(44, sub(106, (char) 0, 1).intern());
            } else {
                tokenBuilder.insert(23, sub(35, (char) 0, 1).intern());
            }
        }

        return tokenBuilder.toString();
    }

    private static String getAppPackageName(Context context) {
        try {
            // Looks up this app's own package through PackageManager and returns null if the
            // lookup throws NameNotFoundException.
            String result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            int a = sequenceB + 85;
            int b = a % 128;
            sequenceA = b;
            int c = a % 2;

            int d = b + 83;
            int e = d % 128;
            sequenceB = e;

            if (d % 2 == 0) {
                int z = 3 / 0;
            }

            return result;
        } catch (PackageManager.NameNotFoundException ignored) {
            return null;
        }
    }

    // Moves the last segment to the front and the first segment to the end.
    private static String rotateSegments(String input) {
        // If the one-character separator literal does not occur, the input is returned unchanged.
        if (!input.contains(sub(169, (char) 61809, 1).intern())) {
            int a = sequenceB + 93;
            int b = a % 128;
            sequenceA = b;
            return input;
        }

        // Splitting uses a separate two-character literal as the regex, while joining uses the
        // one-character literal. For example, segments A, B, C, D come out as D, B, C, A, so the
        // middle segments keep their order.
        String[] parts = input.split(sub(170, (char) 53830, 2).intern());
        int len = parts.length;
        StringBuilder result = new StringBuilder();
        result.append(parts[len - 1]);
        result.append(sub(169, (char) 61809, 1).intern());

        for (int i = 1; (i < len - 1 ? '0' : 'Y') == '0'; i++) {
            result.append(parts[i]).append(sub(169, (char) 61809, 1).intern());
        }

        String ans = result.append(parts[0]).toString();
        int newVal = sequenceA + 25;
        sequenceB = newVal % 128;
        if (newVal % 2 == 0) {
            throw null;
        }

        return ans;
    }

    public static String generateDeviceId(Context context, long timestamp) {
        // buffer is the text that gets hashed, while deviceInfoId and xorStr each collect single
        // flag characters that are later parsed as base-2 numbers. Every flag appended to them
        // must therefore be a binary digit.
        StringBuilder buffer = new StringBuilder();
        StringBuilder deviceInfoId = new StringBuilder();
        StringBuilder xorStr = new StringBuilder();

        String firstFlag;
        // The first flag records whether a class named by a decoded literal can be loaded, and
        // counter parity picks which literal stands for "present".
        if (!isClassAvailable(sub(0, (char) 0, 34).intern())) {
            firstFlag = sub(35, (char) 0, 1).intern();
        } else {
            int newVal = sequenceB + 83;
            sequenceA = newVal % 128;
            if (newVal % 2 != 0) {
                firstFlag = sub(4, (char) 58866, 1).intern();
            } else {
                firstFlag = sub(34, (char) 58866, 1).intern();
            }
        }
        deviceInfoId.append(firstFlag);

        StringBuilder insternal = new StringBuilder();
        String pkg = context.getPackageName();
        // The hashed text starts with the package name with its segments rotated by
        // rotateSegments.
        String rotated = rotateSegments(pkg);

        deviceInfoId.append(sub(34, (char) 58866, 1).intern());
        insternal.append(rotated);

        // Both branches append the plain package name to the hashed text. Only the flag differs,
        // and in the null branch it may be a zero-length literal, which leaves deviceInfoId one
        // digit shorter.
        if (extractCacheDirGroup(context) == null) {
            int newVal = sequenceB + 113;
            sequenceA = newVal % 128;
            boolean cond = (newVal % 2 != 0 ? false : true);
            deviceInfoId.append((cond ? sub(35, (char) 0, 1) : sub(92, (char) 0, 0)).intern());
            insternal.append(pkg);
        } else {
            deviceInfoId.append(sub(34, (char) 58866, 1).intern());
            insternal.append(pkg);
            int newVal = sequenceB + 17;
            sequenceA = newVal % 128;
        }

        // Uses the package name reported by PackageManager when the lookup works, and otherwise
        // falls back to the Context's own package name and a different flag.
        String appPkg = getAppPackageName(context);
        if (appPkg == null) {
            deviceInfoId.append(sub(35, (char) 0, 1).intern());
            insternal.append(pkg);
        } else {
            deviceInfoId.append(sub(34, (char) 58866, 1).intern());
            insternal.append(appPkg);
        }

        // Appends the string "true" or "false" from hasInstalledPackage.
        buffer.append(insternal.append(hasInstalledPackage(context, pkg)).toString());

        // Formats the first install time with a decoded date pattern in Locale.US so that the
        // output does not depend on the device locale. If the package lookup fails, the fixed
        // fallback literal is returned without any checksum step.
        try {
            long firstInstall = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            String datePattern = sub(36, (char) 0, 18).intern();
            buffer.append(new SimpleDateFormat(datePattern, Locale.US).format(new Date(firstInstall)));
        } catch (PackageManager.NameNotFoundException e) {
            return sub(54, (char) 21437, 32).intern();
        }

        // The caller's timestamp is appended as decimal digits, so the same timestamp must be
        // passed to applyChecksum below.
        buffer.append(timestamp);

        String classFlag;
        // Four more class-presence probes make the four flags of xorStr.
        if (isClassAvailable(sub(86, (char) 59015, 25).intern())) {
            int newVal = sequenceA + 25;
            sequenceB = newVal % 128;
            if (newVal % 2 == 0) {
                classFlag = sub(125, (char) 58866, 1).intern();
            } else {
                classFlag = sub(34, (char) 58866, 1).intern();
            }
        } else {
            classFlag = sub(35, (char) 0, 1).intern();
        }

        xorStr.append(classFlag)
                .append(isClassAvailable(sub(111, (char) 22798, 23).intern())
                        ? sub(34, (char) 58866, 1).intern()
                        : sub(35, (char) 0, 1).intern())
                .append(isClassAvailable(sub(134, (char) 56140, 20).intern())
                        ? sub(34, (char) 58866, 1).intern()
                        : sub(35, (char) 0, 1).intern())
                .append(((isClassAvailable(sub(154, (char) 0, 15).intern()) ? 'D' : 'B') != 'B'
                        ? sub(34, (char) 58866, 1).intern()
                        : sub(35, (char) 0, 1).intern()).intern());

        String digest = HashUtils.encode(HashUtils.digest(buffer.toString()));
        String deviceBinary = deviceInfoId.toString();
        StringBuilder deviceBuffer = new StringBuilder(digest);
        // deviceInfoId has at most four binary digits, so its value is 0 to 15 and fits one hex
        // digit. For example, "1011" is 11, and "b" replaces index 17 of the digest.
        deviceBuffer.setCharAt(17, Integer.toString(Integer.parseInt(deviceBinary, 2), 16).charAt(0));
        String deviceId = deviceBuffer.toString();

        String osBinary = xorStr.toString();
        StringBuilder osBuffer = new StringBuilder(deviceId);
        // Same step for the class-probe flags at index 27, e.g. "0110" is 6 and writes "6". Both
        // writes need a digest of at least 28 characters.
        osBuffer.setCharAt(27, Integer.toString(Integer.parseInt(osBinary, 2), 16).charAt(0));

        // applyChecksum only transforms a 32-character string; any other length yields its fixed
        // literal.
        return applyChecksum(osBuffer.toString(), timestamp);
    }

    private static String hasInstalledPackage(Context context, String targetPkg) {
        int newVal = sequenceA + 51;
        sequenceB = newVal % 128;

        PackageManager pm = context.getPackageManager();

        try {
            String methodName = sub(260, (char) 43213, 24).intern();
            // Invokes a PackageManager method by name through reflection, passing an int argument
            // of 0, and treats the result as a List of ApplicationInfo.
            Iterator<?> iterator = ((List<?>) PackageManager.class
                    .getDeclaredMethod(methodName, int.class)
                    .invoke(pm, 0)).iterator();

            while (iterator.hasNext()) {
                newVal = sequenceA + 89;
                sequenceB = newVal % 128;
                if (newVal % 2 == 0) {
                    ((ApplicationInfo) iterator.next()).packageName.equals(targetPkg);
                    throw null;
                }

                ApplicationInfo app = (ApplicationInfo) iterator.next();
                // Returns "true" as soon as any listed application has exactly the target package
                // name.
                if ((app.packageName.equals(targetPkg) ? '(' : '@') == '(') {
                    int ok = sequenceB + 103;
                    sequenceA = ok % 128;
                    if (ok % 2 != 0) {
                        throw null;
                    }
                    return Boolean.TRUE.toString();
                }

                int dead = sequenceB + 53;
                sequenceA = dead % 128;
            }
        } catch (IllegalAccessException e) {
            // Each of the three reflection failures is reported through ErrorReporter with the
            // same decoded tag and message plus the exception, and the method then reports
            // "false".
            ErrorReporter.getInstance().log(null, sub(284, (char) 40284, 24).intern(), sub(308, (char) 0, 47).intern() + e);
            return Boolean.FALSE.toString();
        } catch (NoSuchMethodException e) {
            ErrorReporter.getInstance().log(null, sub(284, (char) 40284, 24).intern(), sub(308, (char) 0, 47).intern() + e);
            return Boolean.FALSE.toString();
        } catch (InvocationTargetException e) {
            ErrorReporter.getInstance().log(null, sub(284, (char) 40284, 24).intern(), sub(308, (char) 0, 47).intern() + e);
            return Boolean.FALSE.toString();
        }

        return Boolean.FALSE.toString();
    }

    // Decodes a string from the encoded character table.
    private static String sub(int start, char modifier, int length) {
        int newVal = sequenceA + 37;
        sequenceB = newVal % 128;

        char[] result = new char[length];

        for (int i = 0; (i < length ? '\0' : 1) != 1; i++) {
            newVal = sequenceB + 13;
            sequenceA = newVal % 128;

            char c = encodedChars[start + i];
            long key = (long) i * xorSeed;
            result[i] = (char)(c ^ key ^ modifier);
        }

        String output = new String(result);
        newVal = sequenceA + 29;
        sequenceB = newVal % 128;

        return output;
    }

    /**
     * Class.forName both loads and initializes the named class, and a ClassNotFoundException makes
     * the result false.
     */
    private static boolean isClassAvailable(String className) {
        int newVal = sequenceB + 39;
        sequenceA = newVal % 128;
        // found is set to true only on the branch picked by this parity, so a class that loads on
        // the other branch still yields false.
        int branch = (newVal % 2 != 0 ? 'J' : 27);
        boolean found = false;
        try {
            if (branch != 'J') {
                Class.forName(className);
                found = true;
            } else {
                Class.forName(className);
            }
        } catch (ClassNotFoundException ignored) {
            return false;
        }

        newVal = sequenceA + 19;
        sequenceB = newVal % 128;
        if ((newVal % 2 == 0)) {
            int dead = 60 / 0;
        }

        return found;
    }

    // Returns the first regex group found in the cache directory path, if the system property is set.
    private static String extractCacheDirGroup(Context context) {
        int newVal = sequenceB + 81;
        sequenceA = newVal % 128;
        // Counter parity chooses which decoded system-property key is tested, and without that
        // property the method returns null at once.
        boolean hasProp = (newVal % 2 != 0
                ? System.getProperties().containsKey(sub(22787, (char) 0, 97).intern())
                : System.getProperties().containsKey(sub(172, (char) 0, 14).intern()));

        if (hasProp) {
            try {
                // Strips a decoded substring from the cache directory path, then searches the rest
                // with a decoded regex and returns capture group 1 of the first match. Any
                // exception is logged through ErrorReporter and leads to null.
                String cacheDir = context.getCacheDir().getPath()
                        .replace(sub(186, (char) 49413, 6).intern(), "");
                Pattern pattern = Pattern.compile(sub(192, (char) 62513, 10).intern());
                Matcher matcher = pattern.matcher(cacheDir);

                if ((matcher.find() ? 'Z' : '_') == 'Z') {
                    newVal = sequenceB + 63;
                    sequenceA = newVal % 128;
                    String group = matcher.group(1);
                    newVal = sequenceA + 77;
                    sequenceB = newVal % 128;
                    return group;
                }
            } catch (Exception e) {
                ErrorReporter.getInstance().log(null, sub(202, (char) 29172, 17).intern(), sub(219, (char) 43498, 41).intern() + e);
            }
        }

        return null;
    }

    /**
     * A map holding exactly one entry, put by the constructor. It has its own counters, table and
     * seed, which hide the outer class's fields of the same names.
     */
    public static final class InstallParamsMap extends HashMap<String, Object> {
        private static int sequenceA;
        private static int sequenceB = 1;
        private static char[] encodedChars = {};
        private static long xorSeed = 4451731269474565372L;

        private final Map<String, Object> sourceMap;
        private final Context context;

        /**
         * Both fields are assigned before put because the compute methods read them. Java
         * evaluates put's arguments left to right, so computeFirstKey runs before
         * computeSessionValue.
         */
        public InstallParamsMap(Map<String, Object> installParam, Context context) {
            this.sourceMap = installParam;
            this.context = context;
            put(computeFirstKey(), computeSessionValue());
        }

        private String computeFirstKey() {
            int newVal = sequenceA + 89;
            sequenceB = newVal % 128;

            String result;
            try {
                String sdkStr = Integer.toString(Build.VERSION.SDK_INT);
                // A missing entry makes toString throw a NullPointerException. The catch below
                // turns that into a fixed 7-character fallback.
                String third = sourceMap.get(sub(0, (char) 21023, 12).intern()).toString();
                String fourth = sourceMap.get(sub(12, (char) 44909, 5).intern()).toString();

                if (fourth == null) {
                    int fallback = sequenceA + 19;
                    sequenceB = fallback % 128;
                    fourth = sub(17, (char) 45632, 8).intern();
                }

                // The first parameter value is reversed before merging, so its last character
                // meets the first characters of the SDK number and the second value.
                StringBuilder reversed = new StringBuilder(third);
                reversed.reverse();

                // Build.VERSION.SDK_INT as a string is usually two digits, which limits the merge
                // to that many positions. Each position adds one or two hex digits, so the merged
                // length varies.
                StringBuilder hex = mergeHexSegments(sdkStr, fourth, reversed.toString());

                // Trim or pad the merged value to four characters.
                int len = hex.length();
                if (len > 4) {
                    hex.delete(4, len);
                } else {
                    for (int i = len; i < 4; i++) {
                        int hack = sequenceB + 121;
                        sequenceA = hack % 128;
                        hex.append('1');
                    }
                }

                // A three-character decoded prefix goes in front of the four characters, giving a
                // seven-character key, e.g. a merged "3a5" is padded to "3a51" and then prefixed.
                hex.insert(0, sub(25, (char) 60326, 3).intern());
                result = hex.toString();
            } catch (Exception e) {
                AFLogger.afRDLog(sub(28, (char) 36666, 42).intern() + e);
                result = sub(70, (char) 34236, 7).intern();
            }

            return result;
        }

        // XORs the characters of the three segments position by position, up to the shortest length.
        private static StringBuilder mergeHexSegments(String... segments) throws Exception {
            // Exactly three segments are read; fewer throws ArrayIndexOutOfBoundsException, which
            // computeFirstKey catches. If the shortest segment is empty, the result is empty.
            List<Integer> lengths = new ArrayList<>();
            int newVal = sequenceA + 49;
            sequenceB = newVal % 128;

            for (int i = 0; (i < 3 ? '\n' : 'G') != 'G'; i++) {
                lengths.add(segments[i].length());
                newVal = sequenceB + 83;
                sequenceA = newVal % 128;
            }

            Collections.sort(lengths);
            int minLen = lengths.get(0);
            StringBuilder merged = new StringBuilder();

            int state = 0;

            while (state < minLen) {
                state++;
                newVal = sequenceA + 115;
                sequenceB = newVal % 128;

                Number dead = null;
                int bitwiseResult = 0;
                // The first segment's character starts the value and the other two are XORed in.
                // For example, '3', 'a', 'b' gives 0x33^0x61^0x62 = 0x30, so "30" is appended.
                for (int idx = 0; (idx < 3 ? '\0' : 1) == 0; idx++) {
                    int hack = sequenceB + 79;
                    sequenceA = hack % 128;

                    int charVal = segments[idx].charAt(state - 1);
                    bitwiseResult = (dead != null ? bitwiseResult ^ charVal : charVal);
                    dead = bitwiseResult;
                }

                merged.append(Integer.toHexString(dead.intValue()));
            }

            return merged;
        }

        private String computeSessionValue() {
            String result;
            try {
                // The first part of the value is the first 16 characters of HashUtils.digest over
                // two parameter values plus a decoded literal with a decoded regex removed. If
                // this fails, an 18-character literal is used instead.
                String field1 = sourceMap.get(sub(0, (char) 21023, 12).intern()).toString();
                String field2 = sourceMap.get(sub(77, (char) 0, 15).intern()).toString();
                String field3 = sub(92, (char) 16233, 5).intern().replaceAll(sub(97, (char) 51970, 5).intern(), "");

                String hashed = HashUtils.digest(field1 + field2 + field3);
                result = "" + hashed.substring(0, 16);
            } catch (Exception err) {
                AFLogger.afRDLog(sub(102, (char) 52868, 44).intern() + err);
                result = "" + sub(146, (char) 3556, 18).intern();
            }

            try {
                // Registering a null receiver only returns the current sticky Intent for the
                // filter, or null. With null, or without the extra, the integer stays -2700.
                Intent stickyIntent = context.registerReceiver(null,
                        new IntentFilter(sub(164, (char) 56050, 37).intern()));

                int intExtra = -2700;
                if (stickyIntent != null) {
                    int secDead = sequenceB + 51;
                    sequenceA = secDead % 128;
                    intExtra = stickyIntent.getIntExtra(sub(201, (char) 53963, 11).intern(), -2700);
                }

                String nativeLibs = context.getApplicationInfo().nativeLibraryDir;
                int libDirFlag;
                // libDirFlag is 1 only when the native library directory is non-null and contains
                // a decoded three-character literal.
                if (nativeLibs != null && nativeLibs.contains(sub(212, (char) 0, 3).intern())) {
                    libDirFlag = 1;
                } else {
                    int elderDead = sequenceA + 3;
                    sequenceB = elderDead % 128;
                    libDirFlag = 0;
                }

                // getSensorList(-1) asks for sensors of every type, so the count covers all of
                // them.
                int sensorCount = ((SensorManager) context.getSystemService(sub(215, (char) 58570, 6).intern()))
                        .getSensorList(-1).size();

                String bundleCheck = sourceMap.size() + "";
                // The summary joins the integer extra, the library flag, the sensor count and the
                // size of the parameter map with decoded separators. It is then XOR-masked and
                // hex-encoded and appended to the hash prefix.
                String summary = sub(221, (char) 0, 1).intern()
                        + intExtra
                        + sub(222, (char) 32657, 2).intern()
                        + libDirFlag
                        + sub(224, (char) 52663, 2).intern()
                        + sensorCount
                        + sub(226, (char) 38439, 2).intern()
                        + bundleCheck;

                String hex = TimestampedToken.bytesToHex(
                        TimestampedToken.xorBytes(TimestampedToken.toBytes(summary))
                );

                result += hex;
            } catch (Exception ex) {
                AFLogger.afRDLog(sub(102, (char) 52868, 44).intern() + ex);
                // On failure, a fixed 16-character literal is appended instead, so the value
                // always has a second part.
                result += sub(228, (char) 0, 16).intern();
            }

            int macroDead = sequenceB + 121;
            sequenceA = macroDead % 128;
            if (macroDead % 2 != 0) {
                throw null;
            }

            return result;
        }

        // Decodes a string from the encoded character table.
        private static String sub(int offset, char keyA, int len) {
            // Uses the same decoding scheme as the outer sub, but with this class's table and
            // seed.
            char[] chars = new char[len];

            for (int i = 0; (i < len ? '\0' : 1) == 0; i++) {
                int step = sequenceB + 25;
                sequenceA = step % 128;

                char enc = encodedChars[offset + i];
                long keyB = (long) i * xorSeed;
                char decoded = (char)(enc ^ keyB ^ keyA);
                chars[i] = decoded;
            }

            String decoded = new String(chars);
            int guard = sequenceB + 53;
            sequenceA = guard % 128;
            if (guard % 2 == 0) {
                return decoded;
            } else {
                throw null;
            }
        }

        public static final class TimestampedToken {
            /**
             * lock is created only by the two-argument constructor, which parse always uses.
             */
            private Object lock;
            private long timestamp;
            public String value;

            public TimestampedToken() {}

            public TimestampedToken(long timestamp, String value) {
                this.lock = new Object();
                this.timestamp = timestamp;
                this.value = value;
            }

            /**
             * Integer.toHexString receives the sign-extended byte. Values below 16 get a leading
             * zero (10 becomes "0a"), while bytes of 0x80 and above give eight digits (-128
             * becomes "ffffff80").
             */
            public static String bytesToHex(byte[] bytes) throws Exception {
                StringBuilder hexStringBuilder = new StringBuilder();
                for (byte b : bytes) {
                    int byteValue = b;
                    String byteHex = Integer.toHexString(byteValue);
                    if (byteHex.length() == 1) {
                        byteHex = '0' + byteHex;
                    }
                    hexStringBuilder.append(byteHex);
                }
                return hexStringBuilder.toString();
            }

            public static byte[] xorBytes(byte[] input) throws Exception {
                // Changes the array in place and returns it, XORing even indexes with 0x2A and odd
                // ones with 0x2B. For example, 'A' (0x41) at index 0 becomes 0x6B, and a second
                // pass restores the input.
                for (int i = 0; i < input.length; i++) {
                    int mask = 0x2A;
                    input[i] ^= (byte) (mask + (i % 2));
                }
                return input;
            }

            public static TimestampedToken parse(String raw) {
                // Null input or text without a comma gives timestamp 0 and an empty value. Fields
                // after the second are dropped, and a non-numeric first field throws
                // NumberFormatException.
                if (raw == null) {
                    return new TimestampedToken(0L, "");
                }
                String[] parts = raw.split(",");
                if (parts.length < 2) {
                    return new TimestampedToken(0L, "");
                }
                long ts = Long.parseLong(parts[0]);
                String val = parts[1];
                return new TimestampedToken(ts, val);
            }

            public static byte[] toBytes(String text) throws Exception {
                // String.getBytes() uses the platform default charset, so non-ASCII text may
                // encode differently across devices.
                return text.getBytes();
            }

            private boolean updateIfNewer(long incomingTimestamp, String incomingValue) {
                synchronized (lock) {
                    // Replaces both fields only when the incoming value is non-null, differs from
                    // the current one, and its timestamp is more than 2000 past the current one.
                    // For example, current 10000 accepts 12001 but rejects 12000.
                    if (incomingValue != null &&
                            !incomingValue.equals(this.value) &&
                            isOutsideWindow(incomingTimestamp)) {
                        this.timestamp = incomingTimestamp;
                        this.value = incomingValue;
                        return true;
                    }
                    return false;
                }
            }

            public final boolean updateFrom(TimestampedToken sourceToken) {
                // The source token's fields are read without taking the source's lock; only this
                // token's lock is held.
                return updateIfNewer(sourceToken.timestamp, sourceToken.value);
            }

            private boolean isOutsideWindow(long newTime) {
                // Older incoming timestamps give a negative difference and are rejected.
                return newTime - this.timestamp > 2000;
            }

            @Override
            public final String toString() {
                // Writes the same "timestamp,value" layout that parse reads back. A value
                // containing a comma comes back cut at that comma.
                return timestamp + "," + value;
            }
        }
    }
}
