package com.emc.clariion.oldframework.events;

import cap.ftp.CAP_FTPClient;

import com.emc.clariion.svcframework.Framework;
import com.emc.clariion.svcframework.events.FTPEvent;
import com.emc.clariion.svcframework.events.FTPEventData;
import com.emc.clariion.svcframework.events.IFTPListener;
import com.emc.clariion.svcframework.events.IListenerType;

/**
 * CAP_FTPListenerType-This listener class is responsible for firing FTP
 * events.
 *
 */
public class CAP_FTPListenerType implements IListenerType
{
    /**
     * Event type for a file get
     */
    private static final int FTP_GET = 0;

    /**
     * Event type for a file put
     */
    private static final int FTP_PUT = 1;

    /**
     * Event type for a connection
     */
    private static final int FTP_CONNECT = 2;

    /**
     * FTP client the event originates from
     */
    private CAP_FTPClient _source = null;

    /**
     * Data passed with the event
     */
    private FTPEventData _object = null;

    /**
     * Event created lazily when first fired
     */
    private FTPEvent _event = null;

    /**
     * For event type
     */
    private int _mode;

    /**
     * Instances are built only by the static fire methods, so each object carries one source, one
     * data object and one event kind.
     */
    private CAP_FTPListenerType(CAP_FTPClient source , FTPEventData data,
                    int mode) {
        _source = source;
        _object = data;
        _mode = mode;

    }

    /**
     * This method will fire the FTP events to listeners.
     *
     * @param listener
     *                to the message.
     *
     * @throws Exception
     *                 It is thrown in case the given listener is not an
     *                 FTP listener.
     */

    public void fireEvent(Object listener) throws Exception
    {
        /** Creating the event if doesn't exist */
        if (_event == null)
        {
            // One event object is made on first use and shared by every listener this instance is
            // fired at, so all of them see the same source and data.
            _event = new FTPEvent(_source, _object);
        }

        /* Firing the event */
        switch (_mode)
        {
        // The listener is cast without a check, so a listener that is not an IFTPListener ends in
        // a ClassCastException thrown out of this method.
        case FTP_GET:
            ((IFTPListener) listener).ftpGet(_event);
            break;
        case FTP_PUT:
            ((IFTPListener) listener).ftpPut(_event);
            break;
        case FTP_CONNECT:
            ((IFTPListener) listener).ftpConnect(_event);
            break;
        // An unknown mode fires nothing; only the three constants above are ever passed in by this
        // class.
        default:
            break;
        }
    }

    /**
     * This method returns IFTPListener.class
     *
     * @return Class type
     */

    public Class getListenerClass()
    {

        // Tells the event processing which listener interface this event kind is delivered to.
        return IFTPListener.class;
    }

    /**
     * Fire FTPGet Event.
     *
     * Called by ftp client for receipt of get file event.
     */
    public static void fireFTPGet(CAP_FTPClient getSource, FTPEventData data) {
        // A fresh instance per call keeps the mode and data of one transfer apart from any other
        // event being fired at the same time.
        IListenerType listener = new CAP_FTPListenerType(getSource, data,
                        FTP_GET);
        Framework.getInstance().getEventProcessing().fireListeners(listener);
    }

    /**
     * Fire FTPPut event for receipt of put file.
     *
     * Called by ftp client for receipt to put file event.
     */
    public static void fireFTPPut(CAP_FTPClient putSource, FTPEventData data) {
        IListenerType listener = new CAP_FTPListenerType(putSource, data,
                        FTP_PUT);
        Framework.getInstance().getEventProcessing().fireListeners(listener);
    }

    /**
     * Fire FTPConnect event for receipt of connection event.
     *
     * Called by ftp client for receipt of connection event.
     */
    public static void fireFTPConnect(CAP_FTPClient putSource, FTPEventData data) {
        IListenerType listener = new CAP_FTPListenerType(putSource, data,
                        FTP_CONNECT);
        Framework.getInstance().getEventProcessing().fireListeners(listener);
    }
}
