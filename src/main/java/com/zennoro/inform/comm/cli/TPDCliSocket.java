/*
 * Base for a line-based CLI connection to an array over a plain or TLS socket. Subclasses supply
 * connect, which sendCommand also calls to reconnect with m_user's name and password. sendCommand
 * writes one command through sendAndGet and reads the reply through getResponse, parseInput and
 * makeList, reconnecting once when the write fails or a reply is unreadable. Replies are
 * brace-grouped, backslash-escaped words that makeList turns into nested ArrayLists and parseInput
 * classifies by their first word. closeSocket sets m_disconnect, which stops reconnects and sends
 * and silences connection errors until the next initSocket.
 */
package com.zennoro.inform.comm.cli;

import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.util.TPDI18N;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public abstract class TPDCliSocket {
	
	protected Logger m_logger = null;
    
	/**
	 * Connect timeout in milliseconds, passed to Socket.connect and to the TLS socket helper.
	 */
	protected static final int DEF_TIMEOUT = 60000;
    protected int m_timeout = DEF_TIMEOUT;
    
    protected TPDCommInfo m_server = null;
    protected InetSocketAddress m_socketAddress = null;
    
    private Socket m_socket = null;
    private BufferedReader m_reader = null;
    private PrintStream m_writer = null;
    /**
     * Credentials reused for every reconnect and for masking logged logins; sendCommand and
     * sendAndGet read them without a null check, so they must be set before a send.
     */
    protected TPDArrayUser m_user = null;
    /**
     * Set by closeSocket and cleared by initSocket; while it is set, sendCommand doesn't
     * reconnect, sendAndGet returns null, and connection errors are swallowed rather than thrown.
     */
    protected boolean m_disconnect = false;
    
    protected TPDCliSocket(TPDCommInfo server) {
    	
    	m_logger = Logger.getLogger(this.getClass());
    	m_server = server;
    }
    
    public abstract void connect(String username, String password)
    throws TPDException;
    
    protected String getIpAddress() {
    	
    	return m_server.getConnectionIP();
    }
    
    /**
     * Moves the CLI port to the older default for the current mode, but only while it still holds
     * the current default; returns true only when it changed the port.
     */
    protected boolean resetToOldPorts() {
    	
    	boolean reset = false;
    	short port = m_server.getCliPort();
    	boolean secure = m_server.isSecure();
    	
    	if (secure && port == TPDCommInfo.CLI_PORT_SSL) {
    	
    		m_server.setCliPort(TPDCommInfo.OLD_CLI_PORT_SSL);
    		reset = true;
    	}
    	else if (!secure && port == TPDCommInfo.CLI_PORT) {
    		
    		m_server.setCliPort(TPDCommInfo.OLD_CLI_PORT);
    		reset = true;
    	}
    	
    	return reset;
    }
    
    protected void initSocket() throws TPDException {
        
        try {
            // A new attempt clears the closed flag, so its own failures are reported.
            m_disconnect = false;
            // Name resolution happens here, so an unknown host ends in the UnknownHostException
            // branch with its own message.
            m_socketAddress = new InetSocketAddress(InetAddress.getByName(m_server.getConnectionIP()), m_server.getCliPort());
            
            if (m_server.isSecure()) {
                try {
                    //use secure (SSL/TLS) connection
                    m_socket = TPDCliSecurity.getInstance().getSocket(m_socketAddress, m_timeout);
                }
                catch (Exception ex) {
                	
                	if (m_logger.isDebugEnabled()) m_logger.debug(ex.getMessage(), ex);
    	    		throw new TPDException(TPDI18N.getString("API", "Error.FAILED_SEC_CONN"));
                }
            }
            else {
                m_socket = new Socket();
                m_socket.setKeepAlive(true);
                m_socket.connect(m_socketAddress, m_timeout);
            }
            
            // Reader and writer use the platform default charset.
            m_reader =  new BufferedReader( new InputStreamReader( m_socket.getInputStream()));
            m_writer = new PrintStream(m_socket.getOutputStream() );
            m_disconnect=false;
        } 
        catch (UnknownHostException uhex) {
        	
        	throw new TPDException(TPDI18N.getString("API", "Error.UNKN_IP_NAME"));
        }
        catch (Exception ex) {
	    	
        	// A failure while closeSocket ran during the attempt is swallowed and leaves the
        	// fields as they are; otherwise only the exception's message is kept.
        	if (!m_disconnect) {
        		throw new TPDException(ex.getMessage());
        	}
        }
    }
    
    protected void closeSocket() {
    	
    	// Set first, so errors the close causes in a concurrent read or connect count as a
    	// deliberate close and are not reported.
    	m_disconnect = true;
    	
    	// Each of the three closes has its own try, so one failure doesn't skip the others, and
    	// each field is nulled either way.
    	try {
	    	if( m_socket != null) {
	    		m_socket.close();
	    	}
    	}
    	catch (Exception ex) {
    		m_logger.error(getIpAddress() + ": Failed to disconnect socket: " + ex.getMessage());
    	}
    	finally {
    		m_socket = null;
    	}
    	
    	try {
	    	if( m_reader != null) {
	    		m_reader.close();
	    	}
    	}
    	catch (Exception ex) {
    		m_logger.error(getIpAddress() + ": Failed to disconnect reader: " + ex.getMessage());
    	}
    	finally {
    		m_reader = null;
    	}
    	
    	try {
	    	if( m_writer != null) {
	    		m_writer.close();
	    	}
    	} 
    	catch (Exception ex) {
    		m_logger.error(getIpAddress() + ": Failed to disconnect writer: " + ex.getMessage());
    	}
    	finally {
    		m_writer = null;
    	}
    }
    
    protected boolean isConnected() {
    	
    	// All three objects must exist and the writer must show no error; Socket.isConnected stays
    	// true once connected, so a link the peer dropped shows up only through checkError or a
    	// later IOException.
    	if (m_reader != null && m_writer != null && m_socket != null) {	
    		
	    	if (m_writer.checkError()) {
	    		return false;
	    	}
	    	
	    	if(m_socket.isConnected()) {
	    		return true;
	    	}
    	}
    	
    	return false;
    }
    
    protected String makeLoginCmd(String username, String password) {
    	
    	// Builds the login line {user password clear} with each word escaped; sendAndGet compares
    	// commands to this exact string to mask the password in logs.
    	return "{" + escapeWord(username) + " " + escapeWord(password) + " clear}";
    }
    
    private String escapeWord(String word) {
    	
    	if (word == null) {
    		return null;
    	}
    	StringBuilder buf = new StringBuilder();
    	for (int i = 0; i < word.length(); i++) {
    		char c = word.charAt(i);
    		// These are the characters makeList treats as word breaks or escapes, so escaping them
    		// keeps a word whole; for example a{b becomes a\{b.
    		if (c == ' ' || c == '{' || c == '}' || c == '\\') {
    			buf.append('\\');
    		}
    		buf.append(c);
    	}
    	return buf.toString();
    }
    
    protected synchronized TPDCliResponse sendCommand(
    	String command, boolean interact, boolean log)
    	throws TPDException {
    	
    	boolean connected = isConnected();
    	
    	// Reconnects only when not connected and not deliberately closed; a throwaway connection
    	// first checks that the port answers, and if it doesn't the method falls through and
    	// returns null.
    	if (!connected && !m_disconnect) {
    		
    		if (isSocketAvailable()) {
    		
    			if (m_logger.isDebugEnabled()) {
    				m_logger.debug(getIpAddress() + ": Not Connected... Reconnect");
    			}
    			
    			try {
    				
    				connect(m_user.getName(), m_user.getPassword());
	    			connected = true;
    			}
    			catch (TPDException ex) {
    				
    				// A failed reconnect closes everything, which also sets m_disconnect, so later
    				// sends return null until initSocket runs again.
    				closeSocket();
    				throw ex;
    			}
    		}
    		else {
    			if(m_logger.isDebugEnabled()) {
    				m_logger.debug(getIpAddress() + ": Socket connection not available");
	    		}
    		}
    	}
    	
    	if (connected) {
    		
    		TPDCliResponse response = null;
    		
    		try {
    			
    			response = sendAndGet(command, interact, log);
    			
    			// A close during the exchange yields null instead of a partial reply.
    			if (m_disconnect) {
    				return null;
    			}
    			
    			// A reply without the usual two parts gets one reconnect and resend; the second
    			// reply is returned whatever its state.
    			if (response != null && response.getState() == TPDCliResponse.STATE_UNKNOWN) {
    				
    				try {
    					connect(m_user.getName(), m_user.getPassword());
    	    			response = sendAndGet(command, interact, log);
    				}
    				catch (IOException ex2) {
        				
        				if (m_logger.isDebugEnabled()) {
        					m_logger.debug(ex2.getMessage(), ex2);
        				}
        				throw new TPDException("Internal Error");
        			}
        			catch (TPDException ex3) {
        				
        				closeSocket();
        				throw ex3;
        			}
    			}
    			
    			return response;
    		}
    		catch (IOException ex) {
    			
    			// An IO failure on the first exchange also gets one reconnect and resend; a second
    			// IOException becomes a generic TPDException, with details only in the debug log.
    			try {
    				connect(m_user.getName(), m_user.getPassword());
	    			return sendAndGet(command, interact, log);
    			}
    			catch (IOException ex2) {
    				
    				if (m_logger.isDebugEnabled()) {
    					m_logger.debug(ex2.getMessage(), ex2);
    				}
    				throw new TPDException("Internal Error");
    			}
    			catch (TPDException ex3) {
    				
    				closeSocket();
    				throw ex3;
    			}
    		}
    	}

    	// Reached when not connected and either deliberately closed or the port didn't answer.
    	return null;
    }
    
    protected synchronized TPDCliResponse getResponse( 
        boolean interact, boolean log) {
        
    	TPDCliResponse response = null;
    	
        try {
        	
			// An interactive reply spans several lines, read until a closecmd line.
			if (interact) {
	    		
	    		boolean error = false;
	    		TPDCliResponse data = null;
	    		
	    		while (true) {
	    			
	    			TPDCliResponse temp = parseInput(interact, log);
	    			
	    			// A line that parses to no words gives null and is skipped.
	    			if (temp == null) {
	    				continue;
	    			}
	    			
	                if (temp.getState() == TPDCliResponse.STATE_ERR) {
	                	error = true;
	                }
	                else if (temp.getState() == TPDCliResponse.STATE_DATA) {
	                	data = temp;
	                }
	                else if (temp.getState() == TPDCliResponse.STATE_CLOSE_CMD) {
	                	
	                	// The line after closecmd is read and discarded, so it isn't taken as the
	                	// reply to the next command.
	                	temp = parseInput(interact, log);
	                	
	                	// The result is the first line's response, except that an err and a data
	                	// line seen before closecmd make the last data line win; for example, err,
	                	// data, closecmd returns the data response.
	                	if (error && data != null) {
	                		response = data;
	                	}
	                    break;
	                }
	                
	                if (response == null) {
	                	response = temp;
	                }
	    		}
    		}
    		else {
    			response = parseInput(interact, log);
    		}
        }
        catch(Exception ex) {
        	
        	// Read and parse errors, including a non-numeric state word, return null; they are
        	// logged only when the connection wasn't closed deliberately.
        	if (!m_disconnect) {
        		m_logger.error(getIpAddress() + ": Failed to get response", ex);
        	}
        }
        
        return response;
    }
    
    private synchronized TPDCliResponse sendAndGet(
    	String command, boolean interact, boolean log)
    	throws TPDException, IOException {
    	
    	if(command != null) {
    		
    		if (log && m_logger.isInfoEnabled()) {
    			
    			String logCmd = null;
    			
    			// The exact login line is logged with each password character turned into *, so
    			// only its length shows.
    			if (command.equals(makeLoginCmd(m_user.getName(), m_user.getPassword()))) {
                    
                    logCmd = makeLoginCmd(m_user.getName(), m_user.getPassword().replaceAll("(?s).", "*"));
                }
                else if (command.contains("setpassword") || command.contains("createuser")) {
                    
                	// For setpassword and createuser, the third space-separated word is masked:
                	// index lands just past the second space. For example, setpassword -f secret
                	// gives index 15 and logs setpassword -f ******.
                	int index = command.indexOf(' ') + 1;
                	index = command.indexOf(' ', index) + 1;
                		
                    logCmd = replaceWordInCmd(command, '*', index);
                }
                else {
                	logCmd = command;
                }
    			
    			if (log && m_logger.isInfoEnabled()) {
    				
    				String prefix = "SENDING (" + getIpAddress() + "): ";
    				m_logger.info(prefix + logCmd);
    			}
    		}
    		
    		// A deliberate close returns null without writing anything.
    		if (m_disconnect) {
    			
    			return null;
    		}
	    	if(m_writer == null && m_disconnect) {
	    		return null;
	    	}
	    	else {
	    		m_writer.print(command + "\n");
	    	}
	    	
	    	// PrintStream doesn't throw on write errors; checkError flushes and reports them, and
	    	// the IOException lets sendCommand reconnect and resend.
	    	if (m_writer.checkError()) {
	    		throw new IOException("Writer error");
	    	}
    	}
    	
    	// A null command writes nothing and just reads the next reply.
    	return getResponse(interact, log);
    
    }
    
    private String replaceWordInCmd(String cmd, Character ch, int wordIndex) {
    	
    	StringBuilder buf = new StringBuilder();
    	// The word ends before the next space, else before the next }, else at the end of the
    	// command; characters from wordIndex through lastEnd become ch.
    	int lastEnd = cmd.indexOf(' ', wordIndex) - 1;
                   
    	if (lastEnd < 0) {
    		lastEnd = cmd.indexOf('}', wordIndex) - 1;
    	}
    	
    	if (lastEnd < 0) {
    		lastEnd = cmd.length() - 1;
    	}
    	
    	if (wordIndex == -1 || lastEnd == -1) {
    		buf.append(cmd);
    	}
    	else {
    		
    		for (int index = 0;index < cmd.length();index++) {
    			
    			if (index >= wordIndex && index <= lastEnd) {
    				buf.append(ch);
    			}
    			else {
    				buf.append(cmd.charAt(index));
    			}
    		}
    	}
    	
    	return buf.toString();
    }
    
    /**
     * Tests reachability with a throwaway connection and a 3000 ms timeout to the address set by
     * the last initSocket, closing it at once.
     */
    private boolean isSocketAvailable() {
    	
    	Socket socket = null;
    	
    	try {
    		
    		if (m_server.isSecure()) {
    			socket = TPDCliSecurity.getInstance().getSocket(m_socketAddress, 3000);
    		}
    		else {
    			
    			socket = new Socket();
	            socket.setKeepAlive(true);
	            socket.connect(m_socketAddress, 3000);
    		}
    	}
    	catch (Exception ex) {
    		return false;
    	}
    	finally {
    		
    		if (socket != null) {
    			
    			try {
    				socket.close();
    			}
    			catch (Exception ex) {}
    		}
    	}
    	
    	return true;
    }
    
    private TPDCliResponse parseInput(boolean interact, boolean log) throws IOException {
    	
    	TPDCliResponse response = null;
    	// At level 0, makeList reads up to the first newline outside braces, so a reply is one
    	// line plus any lines inside a brace group.
    	ArrayList list = makeList(0);
    	
        if (list.size() == 0) {
        	
        	return null;
        }
        
        // A reply is expected as a state word and then a data part; a plain second word is wrapped
        // in a list, so the data is always an ArrayList. For example, 0 {a b} gives state 0 with
        // [a, b], and 0 done gives [done].
        if( !(list.get(1) instanceof ArrayList) ) {
            ArrayList temp = new ArrayList();
            temp.add(list.remove(1));
            list.add(1, temp);
        }
        
        if (log && m_logger.isInfoEnabled()) {
    		
    		String prefix = "RESPONSE (" + getIpAddress() + "): ";
    		
    		if (list.size() != 0) {
    		
    			int size = ((ArrayList)list.get(1)).size();
    			
    			// Data parts with 500 or more elements are logged as their count only.
    			if (size < 500) {
    				m_logger.info(prefix + list);
    			}
    			else {
    				m_logger.info(prefix + size);
    			}
    		}
    		else {
    			m_logger.info(prefix + "empty");
    		}
        }
        
        if(list != null && list.size() == 2) {
            
        	String resp0 = list.get(0).toString();
			ArrayList resp1 = (ArrayList)list.get(1);
			
        	// Interactive mode maps closecmd, data, poll and err to the negative states; any other
        	// first word, and every first word outside interactive mode, goes through parseInt,
        	// which throws NumberFormatException for a non-number.
        	if (interact) {
        		
        		if (resp0.equals("closecmd")) {
        			response = new TPDCliResponse(TPDCliResponse.STATE_CLOSE_CMD, resp1);
        		}
        		else if (resp0.equals("data")) {
        			response = new TPDCliResponse(TPDCliResponse.STATE_DATA, resp1);
        		}
        		else if (resp0.equals("poll")) {
        			response = new TPDCliResponse(TPDCliResponse.STATE_POLL, resp1);
        		}
        		else if (resp0.equals("err")) {
        			response = new TPDCliResponse(TPDCliResponse.STATE_ERR, resp1);
        		}
        		else {
        			int state = Integer.parseInt(resp0);
        			response = new TPDCliResponse(state, resp1);
        		}
        	}
        	else {
        		
        		int state = Integer.parseInt(resp0);
				response = new TPDCliResponse(state, resp1);
        	}
        }
        else {
        	// Any other count of parts, such as 0 a b, is kept whole as the data with
        	// STATE_UNKNOWN, which makes sendCommand reconnect and resend.
        	response = new TPDCliResponse(TPDCliResponse.STATE_UNKNOWN, list);
        }
        
        return response;
    }
    
    /**
     * Reads brace-grouped words recursively: each { starts a call at level+1 that returns its
     * words at the matching }, and newlines inside braces are skipped, so a group may span lines.
     * A backslash escapes the next character; an escaped special character is kept alone, while an
     * escaped ordinary one keeps its backslash, so \{ gives { but \n stays two characters.
     */
    private ArrayList makeList(int level) throws IOException {
    	
        ArrayList list = new ArrayList();
        int ich = 0;
        char ch = 0;
        boolean escape = false;
        StringBuilder buf = new StringBuilder();
        boolean inword = false;
        LinkedList acc = new LinkedList();
        char []special = {'$','[',';','\\','{','}',' '};
        // Sorted because Arrays.binarySearch needs a sorted array.
        Arrays.sort(special);
        
        if (m_reader == null) {
            
            return null;
        }
        
        while(m_reader != null && (ich = m_reader.read()) != -1) {
        	ch = (char)ich;
			
            // Carriage returns are dropped, so CRLF line ends act like LF.
            if (ch == '\r') {
            	continue;
            }
            
            if (ch == '\n') {
            	
                if (level <= 0) {
                    break;
                }
                else {
                	continue;
                }
            }
            
            if (ch == '\\' && !escape) {
            	
                escape = true;
                continue;
            }                           
            
            // An unescaped brace or space ends the current word; runs of spaces add no empty words
            // because inword is already false after the first.
            if ((ch == '{' || ch == '}' || ch == ' ') && escape == false && inword == true) {
            	
                String word = buf.toString();
                acc.add(word);
                inword = false;
                buf = new StringBuilder();                              
            }

            if (ch == '{' && !escape) {
                ArrayList subList = makeList(level + 1);
                
                if (subList != null) {
                    acc.add(subList);
                }
                else {
                    return null;
                }
            }
            else if (ch == '}' && !escape) {
                
            	// A } with no open group throws IllegalArgumentException, which getResponse
            	// catches.
            	if (level == 0) {
                    
                	throw new IllegalArgumentException("too many }'s");
                }
                
                list.addAll(acc);
                list.trimToSize();
                return list;
            }
            else if (Arrays.binarySearch(special,ch) < 0 && escape == true) {
                
            	inword = true;               
                buf.append('\\');               
                buf.append(ch);
            }
            else if (ch != ' ' || escape) {
                inword = true;
                buf.append(ch);
            }
            
            if (escape) {
            	escape = false;
            }
        }
        // End of stream with nothing gathered returns null; partial content at end of stream goes
        // through the checks below.
        if (ich == -1 && acc.size() == 0) {
            return null;
        }
        
        // Only reachable at end of stream, since a newline break leaves ch holding the newline.
        if (ch == '\\') {
            
        	throw new IllegalArgumentException("backslash at end of line");
        }
        
        // Reaching end of stream inside a group throws, because deeper levels never stop at a
        // newline.
        if (level > 0) {
            
        	throw new IllegalArgumentException("too many {'s");
        }
        
        list.addAll(acc);
        
        // A word still being built when the line ends is appended after the gathered items.
        if (inword) {
            String word = buf.toString();
            list.add(word);
        }
        
        list.trimToSize();
        return list;
    }
}
