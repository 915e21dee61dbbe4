package unnamed;

import a.m.angel.android.Camera;

/**
 * A camera group row in AMGroup. Its nid is kept in the inherited count field, and its camera list
 * lives in the config file named by GroupDatabase.groupConfigName.
 */
public final class CameraGroup extends StatsHolder
{
    static
    {
        DEFAULT_NID = 1;                    // By default, we assign the camera to group 1 (default group).
        maxCameras = 24;                    // Allow maximum 24 cameras in the same group.
    }

    // Constants.
    public static int DEFAULT_NID;          // Default group id (nid).
    public static int maxCameras;           // Max number of cameras that may be assigned to a group.

    // Persistent Members.
    public boolean created;                 // Whether the group has been created.
    public String name;                     // The name of this group.

    // Non-persistent members.
    private GroupDatabase store;            // The database to persist configurations.
    public int type = 0;                    // 1 marks the default group that EntryManager creates on the first run.

    {
        // Initializing non-persistent members.
        store = null;

        // Initializing persistent members.
        created = false;
        name = "";
    }

    public CameraGroup()
    {
        super();
    }


    /**
     * Returns -1 for a null group, -100 once the group limit is reached, else 0. The insert stores
     * the new row id in count as the group's nid.
     */
    public static int addGroup(CameraGroup group)
    {
        int result = 0;

        if (group == null)
            return -1;
        else if (!canAddGroup())
            return -100;                    // For now, I am treating it as a type of errors.

        do
        {
            if (group.getStore() == null)
                break;

            group.created = true;
            GroupDatabase.insertGroup(group);   // The insert result is not reported to the caller.
        }
        while (false);

        return result;
    }

    /**
     * The limit of 64 is checked against numGroup in GroupMeta.cfg, not against the AMGroup row
     * count.
     */
    public static boolean canAddGroup()
    {
        return (new GroupDatabase().readGroupCount() < 64);
    }

    /**
     * Returns -1 for a null group or nid 1, -100 if not removable, else the result of the row
     * delete.
     */
    public static int deleteGroup(CameraGroup group)
    {
        int result = -1;

        do
        {
            if (group == null || group.nid == 1)   // We don't delete the default group.
                break;
            else if (!group.isRemovable())
            {                                        // This checks whether it is the default group.
                result = -100;
                break;
            }

            // Deleting all cameras in this group.
            int i = 0;
            int numCamera = group.getCameraCount();
            // Cameras are deleted before the group row, so a failed row delete still leaves the
            // group without its cameras.
            for (i = 0; i < numCamera; i++)
            {
                Camera camera = group.getCamera(i);
                if (camera != null)
                    Camera.deleteCamera(camera); // Ignore the return code (when it fails, we are just "bailing out").
            }

            if (group.getStore() != null)
            {                                   // This will delete it from the database.
                result = GroupDatabase.deleteGroup(group);
                if (result == 0)
                    result = 0;
            }
        }
        while (false);

        return result;
    }

    /**
     * Always returns a group object. When no row matches, count keeps the given nid and name keeps
     * its initial value.
     */
    public static CameraGroup findGroup(int nid)
    {
        CameraGroup group = null;

        do
        {
            group = new CameraGroup();
            group.nid = nid;

            if (group.getStore() == null)
                break;
            GroupDatabase.queryGroups(group, new StringBuffer("where nid").append("=").append(group.nid).toString(), null, null);
        }
        while (false);

        return group;
    }

    /**
     * Picks the i-th row in table order, since no order clause is applied. An out-of-range i
     * returns the group as constructed.
     */
    public static CameraGroup getGroupAt(int i)
    {
        CameraGroup group = null;

        do
        {
            group = new CameraGroup();
            if (group.getStore() == null)
                break;
            GroupDatabase.queryGroups(group, null, null, "limit 1 offset " + i);
        }
        while (false);

        return group;
    }

    public static int getGroupCount()
    {
        return new GroupDatabase().countGroups();
    }

    private GroupDatabase getStore()
    {
        if (store == null)
            store = new GroupDatabase();

        return store;
    }

    /**
     * Only checks capacity and store readiness and does not bind the camera. Returns -202 when the
     * group is full, -999 when the store is not ready, else 0.
     */
    public final int addCamera(Camera camera)
    {
        int result = 0;

        if (getCameraCount() >= CameraGroup.maxCameras)   // This is an error; we should look into why it happened.
            return -202;
        else if (!Camera.isReady())
            return -999;

        return result;
    }

    /**
     * The group id is set on the camera before the save, so a failed refresh leaves it changed in
     * memory. Returns -1 for a null camera or an unready store.
     */
    public final int bindCamera(Camera camera)
    {
        int result = -1;
        if (camera == null || !Camera.isReady())
            return result;
        else
            camera.setGroupId(nid);

        do
        {
            result = Camera.refreshCamera(camera); // Save the change (on the binding status).
            if (result != 0)
                break;                                  // We will bail out immediately when an error occurs.
        }
        while (false);

        return result;
    }


    public final Camera getCamera(int index)
    {
        Camera camera = null;
        if (index < 0)
            return camera;
        else
            camera = Camera.loadByGroupIndex(this, index);

        return camera;
    }

    /**
     * Returns the AMCamera row count for this nid, or -100 on a query error.
     */
    public final int getCameraCount()
    {
        int count = -1;
        do
        {
            if (getStore() == null)
                break;
            count = GroupDatabase.countCameras(this);
        }
        while (false);

        return count;
    }

    /**
     * nid 1 is the default group (DEFAULT_NID) and is never removable.
     */
    public final boolean isRemovable()
    {
        if (this.nid == 1)
            return false;

        return true;
    }

    /**
     * Takes the camera's id out of the group's config list, then deletes the camera. Returns -1
     * for null, 1 if the id is not listed, -100 for a negative count, else the save or delete
     * result.
     */
    public final int removeCamera(Camera camera)
    {
        int result = -1;

        do
        {
            if (camera == null)
                break;

            if (camera != null)
            {
                do
                {
                    Camera.isReady();
                    GroupDatabase store = getStore();
                    if (store == null)
                        break;
                    int cameraId = camera.nid;

                    do
                    {
                        if (this == null)
                            break;

                        int i = 0;
                        String configName = GroupDatabase.groupConfigName(this);

                        // Read the number of cameras stored in the group configuration.
                        int numCamera = store.readInt(configName, "numCamera");

                        // An empty list counts as success, so the camera is still unbound and
                        // deleted.
                        if (numCamera == 0)
                        {
                            result = 0;
                            break;
                        }
                        else if (numCamera < 0)
                        {
                            result = -100;
                            break;
                        }
                        else if (numCamera == 1)
                        {
                            // With one entry, the list is cleared once the id matches.
                            if (cameraId != store.readInt(configName, "camera1"))
                            {
                                result = 1;
                                break;
                            }
                            store.writeInt(configName, "numCamera", 0);
                            result = store.saveConfig(configName);
                            break;
                        }
                        else
                        {
                            // Camera keys are numbered from 1.
                            for (i = 0; (i < numCamera && (cameraId != store.readInt(configName, "camera" + (i + 1)))); i++)
                                ;

                            if (i == numCamera)
                            {
                                result = 1;
                                break;
                            }

                            // Now remove the camera and compact the list.
                            for (; i < numCamera - 1; i++)
                            {
                                store.writeInt(configName, "camera" + (i + 1), store.readInt(configName, "camera" + (i + 2)));
                            }

                            store.writeInt(configName, "numCamera", numCamera - 1);
                            result = store.saveConfig(configName);
                            break;
                        }
                    }
                    while (false);

                    // Group id 0 marks the camera as unbound, and only after the config save
                    // succeeded.
                    if (result == 0)
                    {
                        camera.setGroupId(0);
                        result = 0;
                    }
                }
                while (false);
            }

            if (result == 0)
                result = Camera.deleteCamera(camera);
        }
        while (false);

        return result;
    }

    public final int saveGroup()
    {
        int result = 0;

        do
        {
            if (getStore() == null)
            {
                result = -1;
                break;
            }
            result = getStore().updateGroup(this);
        }
        while (false);

        return result;
    }

}
