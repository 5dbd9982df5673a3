/*
 * Parses a dotted server version string into an integer major part, an integer minor part and a
 * string suffix. It also holds a list of patched commands that starts empty and is filled through
 * the live list the getter returns.
 */
package com.belrito.android.xsilibrary.core;

import java.util.ArrayList;

public class BroadWorksVersion {

    private int majorVersion;

    private int minorVersion;

    private String suffix;

    private ArrayList<PatchedCommand> patchedCommands;

    /**
     * @param baselineString version string, e.g. 1.117, split on dots into
     *            major version, minor version and suffix.
     */
    public BroadWorksVersion(String baselineString) {
        patchedCommands = new ArrayList<PatchedCommand>();
        String[] splittedVersion = baselineString.split("\\.");
        if (splittedVersion.length > 0) {
            // This parse is not guarded, so a non-numeric or empty major part, including an empty
            // input string, throws NumberFormatException.
            this.majorVersion = Integer.parseInt(splittedVersion[0]);
        }
        if (splittedVersion.length > 1) {
            try {
                this.minorVersion = Integer.parseInt(splittedVersion[1]);
            } catch (NumberFormatException e) {
                // a non-numeric minor version leaves it at 0
            }
        }
        if (splittedVersion.length > 2) {
            // Only the third piece is kept: for 1.117.sp1.x the suffix is sp1 and x is dropped.
            this.suffix = splittedVersion[2];
        } else {
            this.suffix = "";
        }

    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public String getSuffix() {
        return suffix;
    }

    public ArrayList<PatchedCommand> getPatchedCommands() {
        return patchedCommands;
    }

    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        // Both dots are always printed, so an input of 1.117 prints as 1.117. with a trailing dot.
        sb.append(majorVersion).append('.').append(minorVersion).append('.')
                .append(suffix);
        return sb.toString();
    }

}
