/*
 * Checks that compareVersion is true only when the second dot-separated version is newer.
 */
package com.ralvetec.hotdog.bundle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionManagerTest {
    @Test
    public void compareVersionIsTrueWhenTheSecondIsNewer() {
        assertTrue(VersionManager.compareVersion("1.0.0", "1.0.1"));
        // Parts compare as numbers: 9 < 10 makes 1.10.0 newer, where text order would not.
        assertTrue(VersionManager.compareVersion("1.9.9", "1.10.0"));
        // A shorter version is older than a longer one with the same leading parts.
        assertTrue(VersionManager.compareVersion("1.0", "1.0.1"));
        assertTrue(VersionManager.compareVersion("1.0.0_beta", "1.0.1"));
        assertFalse(VersionManager.compareVersion("1.0.1", "1.0.0"));
        assertFalse(VersionManager.compareVersion("1.0.0", "1.0.0"));
        assertFalse(VersionManager.compareVersion("1.0.1", "1.0"));
        assertFalse(VersionManager.compareVersion("", "1.0.0"));
    }
}
