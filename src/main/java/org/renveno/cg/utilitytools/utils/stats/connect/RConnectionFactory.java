/*
 * Hands out Rserve connections through one shared factory instance that caches an RTransaction per
 * server. getRconnection builds a key from host and port, reuses the cached transaction or creates
 * one, and caches a new transaction only once it has produced a connection. The static
 * downloadFile and uploadFile copy files between local disk and the Rserve side in chunks of
 * BUFF_PACKET_SIZE bytes.
 */
package org.renveno.cg.utilitytools.utils.stats.connect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.rosuda.REngine.Rserve.RConnection;
import org.rosuda.REngine.Rserve.RFileInputStream;
import org.rosuda.REngine.Rserve.RFileOutputStream;
import org.rosuda.REngine.Rserve.RserveException;

/**
 * RConnectionFactory factory maintains a pool of RTransaction objects, 
 * keyed by host and port, and releases the RConnection of the matching 
 * RTransaction on request. 
 * 
 * This pool allows to run R commands and scripts on several servers.
 */
public class RConnectionFactory {
	private static Logger log = Logger.getLogger(RConnectionFactory.class) ;

	/**
	 * RConnectionFactory is a singleton ; (unique instance is factory)
	 */
	private static RConnectionFactory factory=null ;
	/**
	 * Chunk size in bytes for file transfers; each transfer call allocates one buffer of this
	 * size.
	 */
	public static int BUFF_PACKET_SIZE=1000000 ;
	private RConnectionFactory()
	{
	}

	protected HashMap<String,RTransaction> connections= new HashMap<String,RTransaction>() ;

	public static RConnectionFactory getRConnectionFactory()
	{
		if (factory==null)
			factory=new RConnectionFactory() ;

		return factory ;

	}


	public RConnection getRconnection()
	{
		// With no host or port the key is "default_host_0", and the new transaction falls back to
		// rserve.properties when it connects.
		return  this.getRconnection(null,null) ;
	}

	public RConnection getRconnection(String host, Integer port)
	{
		RTransaction transaction = null;
		String serverUniqueKey=this.getServerUniqueKey(host, port) ;
	
		log.debug(serverUniqueKey) ;
		if (connections.containsKey(serverUniqueKey))
		{
			transaction = connections.get(serverUniqueKey) ;
		}
		else
		{
			log.debug("create a new transaction") ;
			transaction = new  RTransaction(host,port);
		}

		RConnection connection =  transaction.getRconnection() ;
		// A transaction whose connection attempt returned null is not cached, so the next call for
		// that key creates a fresh one.
		if ( connection  != null && (! connections.containsKey(serverUniqueKey)))
		{
			connections.put(serverUniqueKey,transaction);
		}
		return connection ;
		
	}


	 private String getServerUniqueKey(String host, Integer port) {
		if (host==null)
			host="default_host" ;
		if (port==null)
			port=0 ;
		
		// For example host "srv" and port 6311 give "srv_6311"; a null port is keyed as 0, so
		// (srv, null) and (srv, 0) share one cached transaction.
		return host+"_"+port;
	}


	public static void downloadFile(RConnection c,String remoteFileName, String toFileName, boolean removeFromServer) throws RserveException, IOException
	{
		int buff=BUFF_PACKET_SIZE ;
		OutputStream os=null ;
		RFileInputStream is=null ;
		try{
			is=c.openFile(remoteFileName) ;
			os=new FileOutputStream(toFileName) ;
			int count=0 ;

			byte b[]=new byte[buff] ;
			// read returns -1 at end of stream; only count bytes of each chunk are written, since
			// the last chunk is usually shorter than the buffer.
			while( (count=is.read(b,0,buff)) != -1)
			{
				os.write(b,0,count) ;
			}
			// The remote file is removed only after the whole copy finished; an exception during
			// the copy skips the removal.
			if (removeFromServer)
			{
				c.removeFile(remoteFileName) ;
			}
		}
		finally
		{
			// Each stream is closed in its own try, so a failure closing one does not stop the
			// other from being closed.
			try {
				if (is != null)
					is.close() ;
			} catch (IOException e) {
			}
			try {
				if (os != null)
					os.close() ;
			} catch (IOException e) {
			}
		}
}

	
	public static void uploadFile(RConnection c,File file ) throws IOException
	{
		RFileOutputStream os = null;
		FileInputStream is = null;
		int buff=BUFF_PACKET_SIZE ;
		byte b[]= new byte[buff] ;
		try {
			is = new FileInputStream(file) ;
			// The remote file takes the local file's name without its directory, so two local
			// files with the same name map to the same remote name.
			os = c.createFile(file.getName()) ;
			int count=0;
			while ((count=is.read(b,0,buff)) != -1)
			{
				os.write(b,0,count);
			}

			log.debug(file.getAbsolutePath()+" has been uploaded to Rserve") ;
		}
		
		finally
		{
			if (os != null)
			{
				try
				{
					os.close() ;
				}
				catch (IOException e) {}
			}
			if (is != null)
			{
				try
				{
					is.close() ;
				}
				catch (IOException e) {}
				
			}
		}

		
	}

}
