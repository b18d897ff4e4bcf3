/*
 * Builds a BOSH chat connection through QBBoshChatConnectionFabric and reads its config field by
 * reflection. This checks how the builder's settings map onto the BOSHConfiguration, both with an
 * explicit builder and with the default one. It also checks how AttrAccept and AttrCharsets split,
 * match and compare their attribute strings.
 */
package org.igniterealtime.jbosh;

import com.quickblox.chat.extensions.connections.bosh.QBBoshChatConnectionFabric;
import com.quickblox.chat.extensions.connections.bosh.QBBoshConfigurationBuilder;
import com.quickblox.chat.extensions.connections.bosh.QBBoshXmppConnection;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.bosh.BOSHConfiguration;
import org.jivesoftware.smack.proxy.ProxyInfo;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 28: the BOSH chat connection built from its configuration builder, and the BOSH attribute types. */
public class BoshTest {

    @Test
    public void fabricBuildsConfiguredBoshConnection() throws Exception {
        QBBoshConfigurationBuilder builder = new QBBoshConfigurationBuilder().setHost("chat.example.org").setPort(5281)
                .setFile("/bosh/").setUseHttps(true).setServiceName("example.org").setUseTls(false)
                .setProxyInfo(ProxyInfo.forHttpProxy("proxy.example.org", 3128, null, null));
        QBBoshXmppConnection connection = new QBBoshChatConnectionFabric(builder).buildChatConnection();
        BOSHConfiguration config = ReflectionHelpers.getField(connection, "config");
        // The URI joins the scheme (https from setUseHttps), the host, the port and the file.
        assertEquals("https://chat.example.org:5281/bosh/", config.getURI().toString());
        assertEquals("example.org", config.getServiceName());
        // setUseTls(false) maps to SecurityMode.disabled.
        assertEquals(ConnectionConfiguration.SecurityMode.disabled, config.getSecurityMode());
        // The HTTP proxy set on the builder carries through as an address and a port.
        assertEquals("proxy.example.org:3128", config.getProxyAddress() + ":" + config.getProxyPort());
        assertTrue(connection.isSupportReconnection());
        assertFalse(connection.isSupportStreamManagement());

        // without a builder the fabric uses the default one: TLS when offered, no proxy
        QBBoshChatConnectionFabric fabric = new QBBoshChatConnectionFabric();
        config = ReflectionHelpers.getField(fabric.buildChatConnection(), "config");
        assertEquals("http://localhost:5280/http-bind/", config.getURI().toString());
        assertEquals(ConnectionConfiguration.SecurityMode.ifpossible, config.getSecurityMode());
        assertFalse(config.isProxyEnabled());
        // The default builder's port is 5280, which matches the URI above.
        assertEquals(5280, fabric.getConfigurationBuilder().getPort());
    }

    @Test
    public void attributeTypesParseTheirValues() throws BOSHException {
        // Accept values are comma-separated; the lookup of "DEFLATE" passes, so matching ignores
        // case.
        AttrAccept accept = AttrAccept.createFromString("gzip, deflate");
        assertTrue(accept.isAccepted("DEFLATE"));
        assertFalse(accept.isAccepted("br"));
        // A null attribute gives null rather than an empty set.
        assertNull(AttrAccept.createFromString(null));

        // Charsets are space-separated and matched ignoring case.
        AttrCharsets charsets = AttrCharsets.createFromString("UTF-8 ISO-8859-1");
        assertTrue(charsets.isAccepted("iso-8859-1"));
        // With a comma and no space, the whole string is one token, so UTF-8 on its own is not
        // accepted.
        assertFalse(AttrCharsets.createFromString("UTF-8,ISO-8859-1").isAccepted("UTF-8"));
        assertEquals(0, charsets.compareTo(AttrCharsets.createFromString("UTF-8 ISO-8859-1")));
        // Any set compares greater than null.
        assertTrue(charsets.compareTo(null) > 0);
    }
}
