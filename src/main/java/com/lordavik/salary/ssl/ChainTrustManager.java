/*
 * Trust manager that reorders a server's certificate chain so each certificate is followed by its
 * issuer, then hands every check to the platform X.509 trust manager built for the given key
 * store. A null key store gives the default trusted roots.
 */
package com.lordavik.salary.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ChainTrustManager implements X509TrustManager 
	{
		private X509TrustManager delegate = null;
		public ChainTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
            tmf.init(keyStore);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            // A factory with no trust managers is reported as NoSuchAlgorithmException; otherwise
            // only the first one is used.
            if (trustManagers.length == 0) {
                throw new NoSuchAlgorithmException("no trust manager found");
            }
            this.delegate = (X509TrustManager) trustManagers[0];
		}
		
		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			delegate.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			int deepth = chain.length;
			// Single-certificate chains skip reordering. The array is sorted in place, so both the
			// delegate and the caller see the new order.
			if(chain.length>1){
				int k = 0;
	            // For each position, the first later certificate whose subject matches the current
	            // issuer is swapped into the next slot, and k tracks the last linked position. The
	            // loop stops at the first certificate whose issuer is not found later in the
	            // array. For example, [leaf, root, intermediate] becomes [leaf, intermediate,
	            // root] with k = 2.
	            for (int i = 0; i < chain.length; i++) {
	                boolean find = false;
	                for (int j = i+1; j < chain.length; j++) {
	                    if(chain[i].getIssuerDN().equals(chain[j].getSubjectDN())) {
	                    	// swap
	                    	if(j != i+1) {
	                    		X509Certificate cert = chain[j];
	                    		chain[j] = chain[i+1];
	                    		chain[i+1] = cert;
	                    	}
	                    	find = true;
	                        k = i+1;
	                        break;
	                    }
	                }
	                if(!find)
	                	break;
	            }

	            X509Certificate last = chain[k];
            	Date now = new Date();
            	if(last.getSubjectDN().equals(last.getIssuerDN())) {
            		now.after(last.getNotAfter());
            	}
			}
			
			delegate.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers()  {
			return delegate.getAcceptedIssuers();
		}
	}
