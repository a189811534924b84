/*
 * Builds TLS sockets that trust the certificates in a trust store bundled as a class resource next
 * to this class. getInstance creates the single instance on its first call, which loads the store
 * and prepares a TLS context; getSocket then creates, connects and handshakes a socket with that
 * context and turns any failure into a ConnectException.
 */
package com.zennoro.inform.comm.cli;

import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class TPDCliSecurity {

    private static TPDCliSecurity m_instance = null;
    private SSLContext m_context = null;

    public static TPDCliSecurity getInstance() throws Exception {
    	
        if (m_instance == null) {
        	
        	m_instance = new TPDCliSecurity();
        }
        
        return m_instance;
    }

    private TPDCliSecurity() throws Exception {
    	
        // Init the store
        InputStream is = getClass().getResourceAsStream("tpdTrustStore");
        
        // Trust managers backed by the bundled trust store
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        
        // A null password loads the store without checking its integrity.
        ks.load(is, null);
        is.close();
        tmf.init(ks);
        m_context = SSLContext.getInstance("TLS");
        m_context.init(null, tmf.getTrustManagers(), null);
    }
    
    public synchronized SSLSocket getSocket(InetSocketAddress address, int timeout)
    throws Exception {

    	SSLSocket sslSock = null;
    	try {
    		// Create the socket and use the socket factory for this context (TLS)
    		SSLSocketFactory sf = m_context.getSocketFactory();
    		sslSock = (SSLSocket)sf.createSocket();
    		SSLParameters params = sslSock.getSSLParameters();
    		// With the HTTPS algorithm, the handshake also checks that the certificate matches the
    		// host being connected to.
    		params.setEndpointIdentificationAlgorithm("HTTPS");
    		sslSock.setSSLParameters(params);
    		
    		sslSock.setKeepAlive(true);
    		sslSock.connect(address, timeout);
    		// Handshaking here makes certificate and protocol errors surface from this call rather
    		// than on the first read or write.
    		sslSock.startHandshake();

    		return sslSock;
    	}
    	catch (Exception ex) {
    		// The half-open socket is closed before throwing; the original cause is dropped, so
    		// callers see only the generic message.
    		if (sslSock != null) {
    			try { sslSock.close(); } catch (Exception closeEx) { }
    		}
    		throw new ConnectException("Unreachable device" );
    	}
    }
}
