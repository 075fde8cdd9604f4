package net.welnetix.profesionalversion.components;

import android.app.Application;

import unnamed.CacheDirectories;

/**
 * Clase que sirve para manejar datos que se compartiran por 
 * todas las clases de esta aplicacion.
 * <p/>
 */
public class AppGlobals extends Application {
    /**
     * Holds one CacheDirectories instance shared by every component, since the Application object
     * lives as long as the process.
     */
    private CacheDirectories globalState;


    /**
     * @return the globalState
     */
    public final CacheDirectories getGlobalState() {
        return globalState;
    }

    /**
     * @param globalState the globalState to set
     */
    public final void setGlobalState(final CacheDirectories globalState) {
        this.globalState = globalState;
    }
}
