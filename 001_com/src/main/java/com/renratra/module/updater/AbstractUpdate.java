/*
 * Base for one versioned database update step: a subclass implements doUpdate, and this class
 * carries the module it belongs to, the version range it moves from and to, and the change lines
 * shown to the user. Helpers run SQL through the executer obtained from UpdaterProvider, either
 * from a single resource file or from every entry of a zipped resource. compareTo fixes the run
 * order. UpdaterInitial instances come first, then legacy updates, then updates of named modules,
 * then the application's own, each group sorted by start and then end version.
 */
package com.renratra.module.updater;

import com.renratra.resources.EvoResourceLoader;
import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.db.DBException;
import com.renratra.utils.db.Executer;
import com.renratra.utils.sql.SQLQuery;
import com.renratra.utils.sql.Update;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class AbstractUpdate implements Comparable<AbstractUpdate> {
    /**
     * The shorter constructors set this to APPLICATION; compareTo treats any other value as a
     * module update.
     */
    private final String module;
    /**
     * May be null, in which case getModuleDescription falls back to module.
     */
    private final String moduleDescription;
    private final double startVersion;
    private double endVersion;
    /**
     * Stored as given and returned as the same array by listChanges; it is null only when a caller
     * passes null explicitly, which getDescription tolerates.
     */
    private final String[] changes;
    private boolean isLegacy = false;

    protected AbstractUpdate(double startVersion, double endVersion,
            String... updateDescription) {
        this("APPLICATION", startVersion, endVersion, updateDescription);
    }

    protected AbstractUpdate(String module, double startVersion,
            double endVersion, String... updateDescription) {
        this(module, null, startVersion, endVersion, updateDescription);
    }

    protected AbstractUpdate(String module, String moduleDescription, double startVersion,
            double endVersion, String... updateDescription) {
        this.module = module;
        this.moduleDescription = moduleDescription;
        this.startVersion = startVersion;
        this.endVersion = endVersion;
        this.changes = updateDescription;
    }

    protected Executer getExecuter() throws DBException {
        // Looked up on every call, so each query uses whatever executer UpdaterProvider holds at
        // that moment.
        return UpdaterProvider.getInstance().getExecuter();
    }

    public abstract void doUpdate() throws Exception;

    /**
     * Both hooks do nothing here; subclasses may override them.
     */
    public void rollback() {

    }

    public void commit() {

    }

    public String getModule() {
        return module;
    }

    public double getStartVersion() {
        return startVersion;
    }

    public double getEndVersion() {
        return endVersion;
    }

    public String[] listChanges() {
        return changes;
    }

    public String getDescription() {
        return getDescription("\n");
    }

    public boolean isLegacy() {
        return isLegacy;
    }

    public void setLegacy(boolean isLegacy) {
        this.isLegacy = isLegacy;
    }

    /**
     * Joins the change lines with newLine and then cuts off the trailing separator; e.g. {"a","b"}
     * with "\n" builds "a\nb\n" and returns "a\nb". With no changes the result is an empty string.
     */
    public String getDescription(String newLine) {
        String result = "";
        if (changes != null) {
            for (String change : changes) {
                result += change + newLine;
            }
        }
        int i = result.lastIndexOf(newLine);
        if (i > -1) {
            result = result.substring(0, result.lastIndexOf(newLine));
        }
        return result;
    }

    /**
     * Permite correr uma query presente no ficheiro especificado pela
     * 'filePath'.
     *
     * @param filePath: path do recurso com a query a ser executada
     * @throws Exception
     */
    protected final void runQueryFile(String filePath)
            throws Exception {
        String file = EvoResourceLoader.loadResourceAsString(filePath);
        // The whole file content is sent as one Update statement.
        getExecuter().executeQuery(new Update(file));
    }

    /**
     * Each zip entry is read as one SQL text and run as its own Update, in archive order. An
     * exception from any entry stops the loop, and the entries already run stay applied.
     */
    protected final void runZippedQueries(String filePath) throws Exception {
        InputStream is = EvoResourceLoader.loadResource(filePath);
        ZipInputStream zin = new ZipInputStream(new BufferedInputStream(is));
        ZipEntry entry = zin.getNextEntry();
        while (entry != null) {
            // ZipInputStream reports end of stream at the end of the current entry, so this reads
            // exactly one entry's text.
            String query = EvoResourceLoader.loadStreamAsString(zin);
            executeQuery(new Update(query));
            zin.closeEntry();
            entry = zin.getNextEntry();
        }
    }

    protected final Virtual2DArray executeQuery(final SQLQuery query) throws DBException {
        return getExecuter().executeQuery(query);
    }

    @Override
    public String toString() {
        return "Update [" + getModuleDescription() + "]: " + getStartVersion()
                + "->" + getEndVersion()
                + (isLegacy() ? "(legacy)" : "");
    }

    public String getModuleDescription() {
        // e.g. an update built without a description for module X shows "Update [X]: 1.0->1.1" in
        // toString.
        return moduleDescription == null ? getModule() : moduleDescription;
    }

    /**
     * Orders legacy updates first, then by start version and then by end version.
     */
    private int compareVersions(AbstractUpdate next) {
        // e.g. two non-legacy updates 1.2->1.3 and 1.2->1.5 tie on the legacy test and on start
        // version, so their end versions order them with 1.3 first.
        int result = isLegacy() ? (next.isLegacy() ? 0 : -1)
                : (next.isLegacy() ? 1 : 0);
        result = result == 0 ? new Double(startVersion).compareTo(new Double(
                next.startVersion)) : result;
        result = result == 0 ? new Double(endVersion).compareTo(new Double(
                next.endVersion)) : result;
        return result;
    }

    @Override
    public int compareTo(AbstractUpdate next) {
        int result = 0;
        boolean thisIsModule = !"APPLICATION".equals(getModule());
        boolean nextIsModule = !"APPLICATION".equals(next.module);
        // The checks run in fixed priority: UpdaterInitial, then legacy, then non-APPLICATION
        // module. For example, a legacy APPLICATION update sorts before a non-legacy module update
        // because the legacy test is reached first.
        if (this instanceof UpdaterInitial && next instanceof UpdaterInitial) {
            result = compareVersions(next);
        } else if (this instanceof UpdaterInitial) {
            result = -1;
        } else if (next instanceof UpdaterInitial) {
            result = 1;
        } else if (isLegacy() && next.isLegacy()) {
            result = compareVersions(next);
        } else if (isLegacy()) {
            result = -1;
        } else if (next.isLegacy()) {
            result = 1;
        } else if (thisIsModule && nextIsModule) {
            result = compareVersions(next);
        } else if (thisIsModule) {
            result = -1;
        } else if (nextIsModule) {
            result = 1;
        } else {
            result = compareVersions(next);
        }
        return result;
    }
}
