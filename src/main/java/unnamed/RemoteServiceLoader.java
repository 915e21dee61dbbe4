/*
 * Base for loaders that fill option fields from a string map and create a creator object from a
 * remote context. loadOptions matches each map key to a public field annotated with ServerOption
 * and writes the value by reflection. It logs keys it cannot match or set, and throws
 * OptionException when any required field is left unset. loadCreator loads a class by name through
 * the remote context's class loader, instantiates it as an IBinder and hands it to the subclass's
 * createFromBinder. The result is cached.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class RemoteServiceLoader {

    /**
     * Cached result of loadCreator; it stays null until a load returns a non-null value.
     */
    public Object creator;
    public String creatorClassName;
    public Set supportedOptions;

    public RemoteServiceLoader() {
    }

    public RemoteServiceLoader(String creatorClassName) {
        this.creatorClassName = creatorClassName;
    }

    /**
     * Only String values are written, so an annotated field must accept a String; any other field
     * type makes Field.set throw IllegalArgumentException, which is logged as Bad Type.
     */
    public final void loadOptions(Map optionMap) throws OptionException {
        Map optionFields = new HashMap();
        // getFields returns public fields only, inherited ones included; if two fields share an
        // option name, the later one in the array replaces the earlier.
        for (Field field: this.getClass().getFields()) {
            ServerOption option = field.getAnnotation(ServerOption.class);
            if (option != null) {
                optionFields.put(option.name(), field);
            }
        }
        if (optionFields.isEmpty()) {
            String mnssofof = "No server options fields detected. To suppress this message either add a field with the @Parameter annotation, or override the load() method.";
            MessageUtil.logWarning(mnssofof);
        }
        for (Map.Entry<String, String> mapEntry: ((Map<String, String>) optionMap).entrySet()) {
            // Removing each match leaves optionFields holding only fields no key reached; a field
            // whose set failed is removed too, so it is not reported as missing.
            Field field2 = (Field) optionFields.remove(mapEntry.getKey());
            if (field2 == null) {
                String lamualo = "Unexpected server option: " + mapEntry.getKey() + " = \"" + mapEntry.getValue() + "\"";
                MessageUtil.logInfo(lamualo);
            } else {
                try {
                    field2.set(this, mapEntry.getValue());
                } catch (IllegalAccessException illegal) {
                    String ilesole = "Server option \"" + mapEntry.getKey() + "\" could not be set: Illegal Access";
                    MessageUtil.logWarning(ilesole);
                } catch (IllegalArgumentException bad) {
                    String bads = "Server option \"" + mapEntry.getKey() + "\" could not be set: Bad Type";
                    MessageUtil.logWarning(bads);
                }
            }
        }

        // every field left over was not set; collect the required ones
        StringBuilder missingOptionsBuilder = new StringBuilder();
        // Example: a required host, an optional port and the map {port=80, x=1}; port is set, x is
        // logged as unexpected, host remains, and the exception names host.
        for (Field field: (Collection<Field>) optionFields.values()) {
            ServerOption option = field.getAnnotation(ServerOption.class);
            if (option.required()) {
                String missingError = "Required server option missing: " + field.getAnnotation(ServerOption.class).name();
                MessageUtil.logWarning(missingError);
                if (missingOptionsBuilder.length() > 0) {
                    missingOptionsBuilder.append(", ");
                }

                missingOptionsBuilder.append(field.getAnnotation(ServerOption.class).name());
            }
        }

        if (missingOptionsBuilder.length() > 0) {
            throw new OptionException("Required server option(s) missing: " + missingOptionsBuilder.toString());
        }
    }

    /**
     * True when the given set holds every option in supportedOptions.
     */
    public boolean containsAllOptions(Set supportedOptionSet1) {
        return supportedOptionSet1.containsAll(this.supportedOptions);
    }

    public abstract Connector createConnector();

    public abstract Object createFromBinder(IBinder iBinder);

    public Set getSupportedOptions() {
        return this.supportedOptions;
    }
    public abstract boolean isAvailable();

    /**
     * Later calls return the cached creator without using the context; if createFromBinder
     * returned null, the load runs again.
     */
    public Object loadCreator(Context context) throws SdkException {
        if (this.creator == null) {
            MessageUtil.checkNotNull((Object) context);
            Context remoteContext = PlayServicesUtil.getRemoteContext(context);
            if (remoteContext == null) {
                throw new SdkException("Could not get remote context.");
            } else {
                ClassLoader classLoader = remoteContext.getClassLoader();
                try {
                    // The class needs an accessible no-argument constructor and must yield an
                    // IBinder; a wrong type raises ClassCastException, which is not wrapped in
                    // SdkException.
                    this.creator = (this.createFromBinder(((IBinder)classLoader.loadClass(this.creatorClassName).newInstance())));
                    return this.creator;
                } catch (ClassNotFoundException notFound) {
                    throw new SdkException("Could not load creator class.", notFound);
                } catch (InstantiationException instantiation) {
                    throw new SdkException("Could not instantiate creator.", instantiation);
                } catch (IllegalAccessException illegalAccess) {
                    throw new SdkException("Could not access creator.", illegalAccess);
                }
            }
        }
        return this.creator;
    }
}
