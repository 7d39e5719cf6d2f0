/*
 * Opens and keeps one Rserve connection for a host and port, reopening it lazily whenever it is
 * missing or has dropped. When both host and port are null, the first getRconnection call reads
 * them from rserve.properties; otherwise Rserve defaults fill in what is null. Changing host or
 * port through the setters closes the current connection, so the next getRconnection call reaches
 * the new server. AbstractStatisticalTest extends this class and RConnectionFactory caches
 * instances per server.
 */
package org.renveno.cg.utilitytools.utils.stats.connect;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.renveno.cg.utilitytools.utils.ExceptionUtil;
import org.rosuda.REngine.Rserve.RConnection;
import org.rosuda.REngine.Rserve.RserveException;

/**
 *  This class provides R connections on an R server. 
 *  Local (default on localhost) or specified host, port are managed. 
 *  When neither host nor port is given, they are read from rserve.properties.
 */
public class RTransaction {
	private static Logger log = Logger.getLogger(RTransaction.class) ;


	/**
	 * Null until the first successful getRconnection call, and again after a failed attempt or an
	 * invalidation.
	 */
	protected RConnection connection =null ;
	protected String host=null ;
	protected Integer port=null ;


	public RTransaction(String host, Integer port)
	{
		this.host=host ;
		this.port=port ;
	}
	public RTransaction()
	{
		this.host=null;
		this.port=null ;
	}
	public RConnection  getRconnection() {
		if (connection  ==null ||  (!connection.isConnected()) )
		{
			try {
				// Properties are read only when both are null; a host without a port uses the
				// Rserve default port, and a port without a host is ignored in favour of default
				// host and port.
				if (this.host == null && this.port ==null)
				{
					this.loadProperties(); 
				}
				if (host!=null && this.port != null)
				{
					log.info("Opening connection with Rserver ; host: "+this.host+" , port="+this.port) ;
					connection= new RConnection(this.host,this.port);
				}
				else if (this.host!=null)
				{

					log.info("Opening connection with Rserver ; host: "+this.host+" , port= default") ;
					connection= new RConnection(this.host);
				}
				else
				{
					log.info("Opening connection with Rserver ; host: default (localhost) , port= default") ;
					connection= new RConnection();
				}



			} catch (RserveException ex) {
				log.error(ExceptionUtil.getStackTrace(ex)) ;
				log.error("Note : Start RServe with R CMD Rserve") ;

				// A failed attempt returns null rather than throwing, so callers must check the
				// result; the next call tries to connect again.
				connection=null ;
			} 
		}

		return this.connection ;
	}



	protected void loadProperties() 
	{
		// The resource is resolved relative to this class's package, so rserve.properties must sit
		// in that package directory on the classpath.
		InputStream is=RTransaction.class.getResourceAsStream("rserve.properties") ;
		if(is != null)
		{
			Properties props= new Properties() ;
			log.info("Reading Rserve connection properties from local rserve.properties") ;
			try
			{
				props.load(is) ;
				this.setHost(props.getProperty("host")) ;
				// A missing or non-numeric port makes parseInt throw NumberFormatException, which
				// is reported below as a NullPointerException quoting the property value.
				this.setPort(Integer.parseInt(props.getProperty("port"))) ;
			}
			catch(IOException ex)
			{
				log.error(ExceptionUtil.getStackTrace(ex)) ;
				throw new NullPointerException("Can t access rserve.properties file: "+ex.getMessage()) ;

			}
			catch (NumberFormatException ex)
			{
				throw new NullPointerException("Port specified in rserve.properties file is invalid. Property file "+
						" contains :"+props.getProperty("port")+" while a valid integer is expected." );
			}
			finally
			{
				try {
					is.close() ;
				} catch (IOException e) {
					// unused ex : do nothing
				}
			}
		}
		else
		{
			throw new NullPointerException("Rserve property file rserve.properties not found. Must be colocated with RTransaction.class.") ;
		}

	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		// A different host closes the open connection before the field changes; setting the same
		// host keeps the connection.
		if( itemsChanged(host))
				invalidateConnection() ;
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(Integer port) {
		if(  itemsChanged(port))
			invalidateConnection() ;
		this.port = port;
	}

	private void invalidateConnection() {
	
		if (connection != null)
			connection.close() ;
		this.connection=null ;
		
	}

	/**
	 * Hosts compare case-insensitively, so "LocalHost" and "localhost" count as unchanged; null to
	 * null is unchanged, while null to a value or back is a change.
	 */
	private boolean itemsChanged(String host2) {
		if (this.host == null && host2==null)
			return false ;
		if (this.host != null && host2 != null && this.host.equalsIgnoreCase(host2))
				return false ;
		
		return true ;
		
	}
	private boolean itemsChanged(Integer port2) {
		if (this.port == null && port2==null)
			return false ;
		if (this.port != null && port2!= null && this.port.equals(port2))
				return false ;
		
		return true ;
		
	}



}
