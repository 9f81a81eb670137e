/*
 * Discovers storage root directories and splits them into one primary path and a list of secondary
 * paths. On API 19 and later the constructor derives roots from the app's external files dirs;
 * before that, or when nothing is assigned, collectPaths scans /proc/mounts and
 * /system/etc/vold.fstab, filters and normalises the hits, and places /mnt/sdcard/ first. Both
 * routes end in assignPrimary, which moves storagePaths into primaryStorage and secondaryStorage
 * and leaves it empty.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageFinder {

    /**
     * Null until assignPrimary takes the first collected root, and stays null when that root is
     * classed as removable.
     */
    public String primaryStorage;
    public List<String> secondaryStorage = new ArrayList<String>();

    /**
     * Working list of candidate roots during construction; assignPrimary empties it.
     */
    public ArrayList<String> storagePaths = new ArrayList<String>(); //InternalStoragePath is on position 0
    /**
     * Holds vold.fstab mount points only long enough to filter storagePaths, then is cleared.
     */
    public ArrayList<String> mountedPaths = new ArrayList<String>();

    public StorageFinder(Context c) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Get primary and secondary storage paths using API 19
            File[] dirs = c.getExternalFilesDirs(null);
            // Entries can be null for a volume that is not currently available, so they are
            // skipped.
            if (dirs != null) for (File dir : dirs) {
                if (dir == null) continue;
                String path = dir.getAbsolutePath();
                int pos = path.indexOf("Android/data");
                // Keeps the text before Android/data, e.g.
                // /storage/emulated/0/Android/data/pkg/files becomes /storage/emulated/0/ with its
                // trailing slash.
                path = path.substring(0, pos);
                storagePaths.add(path);
            }

            //Assign primary and secondary storage
            assignPrimary();

            //Try to use old method if assigning found no storage at all
            if (primaryStorage == null && secondaryStorage.isEmpty()){
                collectPaths();
            }
        } else { //Get primary and secondary using old methods

            collectPaths();
        }
    }

    /**
     * Legacy discovery used before API 19 or as the fallback; it appends to storagePaths and
     * finishes by calling assignPrimary itself.
     */
    public final void collectPaths() {

        //-1st method
        storagePaths.add("/mnt/sdcard"); //This is always primary or very secondary with removable flag
        try {
            Scanner s = new Scanner(new File("/proc/mounts"));
            while (s.hasNext()) {
                String line = s.nextLine();
                if (line.startsWith("/dev/block/vold/")) {
                    String[] lineElements = line.split(" ");
                    // Lines are split on single spaces, so index 1 is the mount point in a line
                    // such as /dev/block/vold/x /mnt/ext vfat rw 0 0.
                    String element = lineElements[1];
                    if (element.equals("/mnt/sdcard")) continue;
                    storagePaths.add(element);
                }
            }
            s.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //-2nd method
        //just get mount paths from system
        mountedPaths.add("/mnt/sdcard"); //This is always primary or secondary
        try {

            Scanner s = new Scanner(new File("/system/etc/vold.fstab"));
            while (s.hasNext()) {
                String line = s.nextLine();
                if (line.startsWith("dev_mount")) {
                    String[] lineElements = line.split(" ");
                    // In dev_mount lines the third field is the mount point; a suffix after a
                    // colon is cut, so /mnt/ext:5 becomes /mnt/ext.
                    String element = lineElements[2];

                    if (element.contains(":")) element = element.substring(0, element.indexOf(":"));

                    if (element.equals("/mnt/sdcard")) continue;

                    mountedPaths.add(element);
                }
            }
            s.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //-Synchronize both methods to exclude paths that are not listed as mount points
        for (int i = 0; i < storagePaths.size(); i++) {
            String store = storagePaths.get(i);
            // Only vold-derived paths also listed in vold.fstab survive, so if that file cannot be
            // read just /mnt/sdcard remains.
            if (!mountedPaths.contains(store)) {
                // Stepping i back after a removal keeps the element that slides into slot i from
                // being skipped.
                storagePaths.remove(i);
                i--;
            }
        }
        mountedPaths.clear();

        // -Collect further mount points matching known patterns
        File[] files = {
                new File("/proc/mounts"),
                new File("/system/etc/vold.fstab")
        };

        final List<String> mountHits = new LinkedList<String>();
        final List<MountPattern> patterns = new LinkedList<MountPattern>();

        // Group 1 is the mount point of a vold block device under /storage, /mnt or /removable,
        // matched case-insensitively.
        patterns.add(new MountPattern("(?i)/dev/block/vold[^ ]+ (/(storage|mnt|removable)/[^ ]+) .*", 1));
        // Group 2 is a /storage, /mnt or /removable path mounted from another path under those
        // roots.
        patterns.add(new MountPattern("(?i)/(storage|mnt|removable)/[^ ]+ (/(storage|mnt|removable)/[^ ]+) .*", 2));

        for (File file : files) {

            final List<String> lines = new LinkedList<String>();
            // A missing file contributes no lines.
            if (file.exists()) {
                try {
                    final Scanner scanner = new Scanner(file);
                    while (scanner.hasNext()) {
                        final String line = scanner.nextLine();
                        lines.add(line);
                    }
                    scanner.close();
                } catch (Exception e) {
                    // Ignore exceptions
                    Log.w("StorageHelper", e);
                }
            }

            for (final String line : lines) {
                // Every pattern is tried on every line, so one path can be added twice; the sorted
                // prefix pass below drops such duplicates.
                for (final MountPattern pattern : patterns) {
                    final Matcher m = pattern.pattern.matcher(line);
                    if (m.matches()) {
                        mountHits.add(m.group(pattern.groupIndex));
                    }
                }
            }
        }

        // Filter out things we know is not SD card paths
        final List<Pattern> antipatterns = new LinkedList<Pattern>() {
            {
                add(Pattern.compile("^/mnt/sdcard$"));
                add(Pattern.compile("^.*asec.*$"));
                add(Pattern.compile("^/mnt/media_rw/extSdCard$"));
            }
        };

        // A hit is removed if it is exactly /mnt/sdcard, contains asec anywhere, or is exactly
        // /mnt/media_rw/extSdCard.
        for (final Iterator<String> it = mountHits.iterator(); it.hasNext(); ) {
            final String path = it.next();
            for (Pattern pattern : antipatterns) {
                if (pattern.matcher(path).matches()) {
                    it.remove();
                }
            }
        }

        // These hits join the list after the vold.fstab filter has run, so that filter never
        // applies to them.
        storagePaths.addAll(mountHits);
        // -End of this method


        boolean valid;

        for (Iterator<String> iterator = storagePaths.iterator(); iterator
                .hasNext(); ) {
            String path = iterator.next();
            File f = new File(path);
            // Paths that do not exist as directories are dropped at this point.
            valid = f.exists() && f.isDirectory();
            if (!valid) iterator.remove();
        }

        ArrayList<String> paths = storagePaths;
        ArrayList<String> validatedPaths = new ArrayList<String>();

        String path;

        //ensure mount point path ends with "/"
        for (int i = 0; i < paths.size(); i++) {
            path = paths.get(i);
            if (!path.endsWith("/")) {
                // The trailing slash makes the prefix check below match whole segments:
                // /mnt/sdcard/ is not a prefix of /mnt/sdcard2/.
                path += "/";
                paths.set(i, path);
            }
        }

        // avoid any subfolder of a storage path being treated as another different storage path
        if (paths.size() >= 2) {
            // After sorting, every path that starts with a kept root sits right after it, so
            // comparing with the last kept root drops nested paths and exact duplicates;
            // [/mnt/ext/, /mnt/ext/sub/, /storage/x/] keeps /mnt/ext/ and /storage/x/.
            Collections.sort(paths);
            validatedPaths.add(paths.get(0));
            String previousPath = paths.get(0);
            for (int i = 1; i < paths.size(); i++) {
                if (!paths.get(i).startsWith(previousPath)) {
                    validatedPaths.add(paths.get(i));
                    previousPath = paths.get(i);
                }
            }
            paths = validatedPaths;
        }

        // Below, /mnt/sdcard/ is removed and reinserted at index 0 regardless, even if the
        // existence check had dropped it.
        storagePaths = paths;

        // ---------------------------------------------------------

        //Remove old local storage path being now in paths because external
        storagePaths.remove("/mnt/sdcard/");


        //finally add old local storage path at 1st (or 0 pos)
        storagePaths.add(0, "/mnt/sdcard/");


        //Assign primary
        assignPrimary();
    }

    /**
     * Takes index 0 of storagePaths as the primary, or as a secondary when external storage is
     * removable and not emulated; the rest are appended to secondaryStorage after any entries
     * already there. An empty list leaves primaryStorage null.
     */
    @SuppressLint("NewApi")
    public final void assignPrimary() {

        ArrayList<String> secondaryPaths = new ArrayList<String>();


        if (storagePaths.size() > 0) {

            // In this case index 0 goes to secondaryStorage and primaryStorage stays null.
            if (Environment.isExternalStorageRemovable() && !Environment.isExternalStorageEmulated()) {

                secondaryStorage.add(storagePaths.remove(0));
            } else {

                primaryStorage = storagePaths.remove(0);
            }

            for (int i = 0; i < storagePaths.size(); i++) {
                secondaryStorage.add(storagePaths.get(i));
            }

        }

        // Results live only in primaryStorage and secondaryStorage once this clear has run.
        storagePaths.clear();
    }
}
