/*
 * Spring factory bean that turns four configured properties into one MonitoringSplashScreen. It
 * calls DialogProgressSplashScreen.createSplashScreen on the first getObject call and caches the
 * result in a field. Later calls return that same proxied screen, and isSingleton reports true so
 * the container may cache it as well. The properties are read only when the screen is created, so
 * they must be set before the first getObject. Setter calls made afterwards change the getters but
 * not the screen already built.
 */
package com.welvolin.continuity.controlcenter.view.splashscreen;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.core.io.Resource;
import org.springframework.richclient.application.splash.MonitoringSplashScreen;

/**
 * Bean factory for defining an implementation of {@link org.springframework.richclient.application.splash.MonitoringSplashScreen}.
 * Invokes the static factory method of {@link DialogProgressSplashScreen} and caches the result.
 */
public class DialogProgressSplashScreenFactoryBean implements FactoryBean
{
    /**
     * Both flags default to true, so unless configured otherwise the screen shows its progress
     * label and an indeterminate bar.
     */
    private boolean showProgressLabel = true;
    private boolean indeterminate = true;
    private Resource imageResourcePath;
    private String iconResourcePath;
    /**
     * Null until the first getObject call, then holds the built screen.
     */
    private MonitoringSplashScreen splashScreen;
    
    public boolean isShowProgressLabel()
    {
        return showProgressLabel;
    }

    public void setShowProgressLabel( boolean showProgressLabel )
    {
        this.showProgressLabel = showProgressLabel;
    }

    public Resource getImageResourcePath()
    {
        return imageResourcePath;
    }

    public void setImageResourcePath( Resource imageResourcePath )
    {
        this.imageResourcePath = imageResourcePath;
    }

    public String getIconResourcePath()
    {
        return iconResourcePath;
    }

    public void setIconResourcePath( String iconResourcePath )
    {
        this.iconResourcePath = iconResourcePath;
    }

    public boolean isIndeterminate()
    {
        return indeterminate;
    }

    public void setIndeterminate( boolean indeterminate )
    {
        this.indeterminate = indeterminate;
    }

    /*
     * (non-Javadoc)
     * @see org.springframework.beans.factory.FactoryBean#getObject()
     */
    public Object getObject() throws Exception { 
        if ( splashScreen == null ) {
            splashScreen = DialogProgressSplashScreen.createSplashScreen( 
                    showProgressLabel, indeterminate, imageResourcePath, iconResourcePath );        
        }
        return splashScreen;
    }

    /* (non-Javadoc)
     * @see org.springframework.beans.factory.FactoryBean#getObjectType()
     */
    public Class getObjectType()
    {
        return MonitoringSplashScreen.class;
    }

    /* (non-Javadoc)
     * @see org.springframework.beans.factory.FactoryBean#isSingleton()
     */
    public boolean isSingleton()
    {
        return true;
    }
}
