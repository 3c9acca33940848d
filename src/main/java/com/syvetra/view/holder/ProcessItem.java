package com.syvetra.view.holder;

/**
 * Holds the information of a process or service
 */
public class ProcessItem implements Comparable {

    /************
     * Fields
     ************/

    public final static int SORT_BY_NAME = 1;
    /**
     * These values are stored under the fragment's order-mode preference key, so changing them
     * changes what saved settings mean.
     */
    public final static int SORT_BY_CPU = 2;
    public final static int SORT_BY_MEMORY = 3;

    /**
     * The comparator reads the fragment's sortMode on every call, so an item's order depends on
     * the mode at the time of sorting.
     */
    final TaskKillerFragment fragment;

    /**
     * Package name
     */
    String packageName;

    /**
     * Application label
     */
    String appLabel;

    int pid;

    /**
     * Application uid
     */
    int uid;

    /**
     * Is the process a system application?
     */
    boolean isSystem;

    /**
     * Is the process a service?
     */
    boolean isService;

    /**
     * Memory used in Kb
     */
    long memoryKb;

    /**
     * CPU time
     */
    long cpuTime;

    /**
     * CPU percent
     */
    double cpuPercent;


    /**
     * Class constructor
     */
    public ProcessItem(TaskKillerFragment fragment) {
        this.fragment = fragment;
    }

    /*********************
    * Overridden methods
    *********************/

    /*----------------------------------------------------------
     * Overridden Object methods
     * ---------------------------------------------------------*/

    /**
     * Returns a comparison of this object with the specified
     * object. The ordering depends on the fragment's sort mode.
     *
     * @param another Another object
     * @return Results of the comparison:
     * @see Comparable#compareTo(Object)
     */
    @Override
    public int compareTo(Object another) {
        return compareBySortMode((ProcessItem) another);
    }


    /**
     * CPU and memory sort in descending order, largest first, and equal values compare as 0. Name
     * order is ascending and case-sensitive, using String.compareTo.
     */
    public int compareBySortMode(ProcessItem another) {

        int retVal = 0;
        switch (fragment.sortMode) {
            case SORT_BY_CPU:
                if (this.cpuTime != another.cpuTime) {
                    retVal = (this.cpuTime < another.cpuTime)?1:-1;
                }
                break;
            case SORT_BY_MEMORY:
                if (this.memoryKb!= another.memoryKb) {
                    retVal = (this.memoryKb < another.memoryKb)?1:-1;
                }
                break;
            case SORT_BY_NAME:
            default:
                        retVal = this.appLabel.compareTo( another.appLabel);
                break;
        }
        return retVal;
    }

     /**
     * Determines whether the specified object is equal
     * to this item (same package name and pid)
     *
     * @param object Object to compare
     * @return true if specified object is equal to this item
     */
    @Override
    public boolean equals(Object object) {

        // Only ProcessItem arguments are expected. Equality uses only the package name and the
        // pid, which keeps it consistent with hashCode.
        ProcessItem otherObject = (ProcessItem) object;
        return packageName.equals(otherObject.packageName)
                && pid == otherObject.pid;
    }


    /**
     * Returns a hash for this object
     *
     * @return Hash for this object
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {

        // Hashes the same two fields that equals compares. For example, "com.x" with pid 123
        // hashes the string "com.x123". A null name hashes as "null".
        return new StringBuilder(String.valueOf(packageName)).append(pid).toString()
                .hashCode();

    }

}
