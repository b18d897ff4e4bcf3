package co.tordator.lib.backgroundservice.intentservice.service;

/**
 * 
 * This class holds all the constant variables used in xmpp service. 
 */

public class serviceConstants {	
	
	public static final String TRANSPORT_PACKAGE = "TRANSPORT_PACKAGE";

	public static final String PACKAGE = "TRANSPORT_PACKAGE.xmpp";

	public static final String TRANSPORT_XMPP = "TRANSPORT_PACKAGE.xmpp";
	
	/**
	 * The name of the service class
	 */
	public static final String TRANSPORT_SERVICE = ".TransportService";
        

	public static final String MAIN_PACKAGE = "MAIN_PACKAGE";
	
	public static final String MAIN_TRANSPORT_SERVICE = MAIN_PACKAGE + ".MAXSTransportIntentService";

	/**
	 * This action sent to the service starts it and marks it as running.
	 */
	public static final String ACTION_START_SERVICE = TRANSPORT_PACKAGE + ".START_SERVICE";

	/**
	 * The intent marks the service as not running on arrival.
	 */
	public static final String ACTION_STOP_SERVICE = TRANSPORT_PACKAGE + ".STOP_SERVICE";

	/**
	 * The action sent to all the listeners when the connection
	 * status of the application has been changed.
	 * 
	 */
	public static final String ACTION_NETWORK_STATUS_CHANGED = TRANSPORT_XMPP + ".NETWORK_STATUS_CHANGED";
	
	/**
	 * The action sent to all the listeners when the network
	 * type has been changed. 
	 * 
	 */
	public static final String ACTION_NETWORK_TYPE_CHANGED = "ACTION_NETWORK_TYPE_CHANGED";
	
	/**
	 * 
	 * Broadcast action: notify that the network is connected.
	 */
	public static final String ACTION_NETWORK_CONNECTED = "ACTION_NETWORK_CONNECTED";
	
	/**
	 * 
	 * Broadcast action: notify that the network is disconnected.
	 */
	public static final String ACTION_NETWORK_DISCONNECTED = "ACTION_NETWORK_DISCONNECTED";
	
	/**
	 * Intent that performs registration of the user. 
	 */
	public static final String ACTION_SIGNUP_AS = TRANSPORT_PACKAGE + ".SIGNUP_AS";
	
	/**
	 * Intent that performs Message Sending.
	 */
	public static final String ACTION_MESSAGE_SEND = TRANSPORT_PACKAGE + ".ACTION_MESSAGE_SEND";
	
	/**
	 * Intent that performs Message Receive.
	 */
	public static final String ACTION_CHAT_RECIVE = TRANSPORT_PACKAGE + ".ACTION_CHAT_RECIVE";
	
	
	/**
	 * Intent that performs Message Receive.
	 */
	public static final String ACTION_CHAT_RECIVE_GLB = TRANSPORT_PACKAGE + ".ACTION_CHAT_RECIVE_GLB";
	
	/**
	 * Intent that UPDATE Message Status.
	 */
	public static final String ACTION_UPDATEMESSAGE_STATUS = TRANSPORT_PACKAGE + ".ACTION_UPDATEMESSAGE_STATUS";
	
	/*
	 * The intent that creates xmpp room
	 */
	public static final String ACTION_CREATEROOM = TRANSPORT_PACKAGE + ".SEND_AS_CREATEROOM";

	/**
	 * The intent that joins the user to a xmpp group chat room.
	 */
	public static final String ACTION_JOIN_ROOM = TRANSPORT_PACKAGE + ".SEND_AS_JOIN";
	
	/**
	 * The intent that adds new member to the specified group.
	 */
	public static final String ACTION_SEND_AS_MEMBER = TRANSPORT_PACKAGE + ".SEND_AS_MEMBER";
	
	/**
	 * The intent that sends a message to all the users in the group chat room.
	 */
	public static final String ACTION_SEND_AS_DISPLAYMESSAGE = TRANSPORT_PACKAGE + ".SEND_AS_DISPLAYMESSAGE";

	
	
	/**
	 * The intent that sends a message to one particular user.
	 */
	public static final String ACTION_SEND_AS_MESSAGE = TRANSPORT_PACKAGE + ".SEND_AS_MESSAGE";
	
	/**
	 * The intent that requests the member list.
	 */
	public static final String ACTION_SEND_AS_MEMBERLIST = TRANSPORT_PACKAGE + ".ACTION_SEND_AS_MEMBERLIST";
	
	/**
	 * Requests the transport status. 
	 */
	public static final String ACTION_REQUEST_TRANSPORT_STATUS = "TRANSPORT_PACKAGE.REQUEST_TRANSPORT_STATUS";

	/**
	 * Sets the user presence status. 
	 */
	public static final String ACTION_SET_STATUS = TRANSPORT_PACKAGE + ".SET_STATUS";
	
	/**
	 * allows to close the xmpp service.
	 */
	public static final String ACTION_SEND_AS_XMPPCLOSESERVICE = TRANSPORT_PACKAGE + ".SEND_AS_XMPPCLOSESERVICE";
	
	
	/**
	 * allows us to send custom data packet over xmpp.
	 */
	public static final String ACTION_SEND_AS_IQ = TRANSPORT_XMPP + ".SEND_AS_IQ";

	public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
	
	public static final String EXTRA_NETWORK_CONNECTED = TRANSPORT_XMPP + ".EXTRANETWORK_CONNECTED";
	
	public static final String EXTRA_NETWORK_TYPE_CHANGED = TRANSPORT_XMPP + ".EXTRANETWORK_TYPE_CHANGED";
	
	public static final String ACTION_REGISTER_TRANSPORT = MAIN_PACKAGE + ".REGISTER_TRANSPORT";
	
	public static final String EXTRA_COMMAND = TRANSPORT_PACKAGE + ".COMMAND";	
	
	public static final String EXTRA_COMMAND_ORIGIN = TRANSPORT_PACKAGE + ".COMMAND_ORIGIN";
	
	public static final String EXTRA_TRANSPORT_INFORMATION = TRANSPORT_PACKAGE + ".TRANSPORT_INFORMATION";
	
	public static final String ACTION_UPDATE_TRANSPORT_STATUS = MAIN_PACKAGE + ".UPDATE_TRANSPORT_STATUS";

	
	public static final String XMPP_DOMAIN = "messaging.example";
	
	

	/**
	 * The extras from intent if the action is as below
	 * @see serviceConstants#ACTION_SIGNUP_AS	
	 */
	public static final String SIGNUP_JID = "imfc_JID";
	
	/**
	 * User provided password
	 */
	public static final String SIGNUP_PWD = "imfc_PWD";
	
	/**
	 * Statically provided password
	 */
	public static final String IMFC_PWD = "IMFC_PASSWORD_PLACEHOLDER";
	
	
	public static final String FROM_JID = "from_JID";
  
	public static final String ACTION_EXTRA = PACKAGE + ".EXTRA"; 
	public static final String CHAT_MESSAGE = "imfc_MSG";
	public static final String CHAT_TIMESTAMP = "imfc_TS";
	public static final String SENDER_USRNAME = "imfc_UNAME"; 
	public static final String ROOMUSER_JID = "";
	/**
	 * User has to provide the sender jid 
	 */
	public static final String SENDER_JID = "imfc_JID";
	
	public static final String THREAD_JID = "thread_JID";
	
	public static final String SEND_MESSAGE_TYPE = "imfc_mtype";
	
	public static final String SEND_FLAG = "imfc_bubble_position";
	public static final String UPLOAD_FILE_BRACKET = "{";
        
        public static final String EXTRA_CONTENT = "EXTRA_CONTENT";

	/**
	 * User has to provide packet id to receive result
	 */
	
	public static final String MESSAGE_PACKETID = "imfc_packetid";
	public static final String MESSAGE_STATUSTYPE = "imfc_statustype";

	
	
}
