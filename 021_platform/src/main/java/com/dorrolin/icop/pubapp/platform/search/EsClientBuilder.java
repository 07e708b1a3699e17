/*
 * Supplies the Elasticsearch Client bean. When es-init is "Y", it builds a transport client for
 * the configured cluster name, with sniffing off and a single configured host and port. Otherwise
 * the bean method returns null.
 */
package com.dorrolin.icop.pubapp.platform.search;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;
import org.elasticsearch.client.Client;
import org.elasticsearch.client.transport.TransportClient;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.common.transport.InetSocketTransportAddress;
import org.elasticsearch.transport.client.PreBuiltTransportClient;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.stereotype.Component;

@Component
public class EsClientBuilder {

	/**
	 * Log lines from this class appear under the ElasticsearchAspect logger category.
	 */
	private final static Logger logger = Logger.getLogger(ElasticsearchAspect.class);

	public EsClientBuilder() {
	}

	@Value("${es-cluster-name:N}")
	private String clusterName;

	@Value("${es-cluster-ip:N}")
	private String clusterIp;

	@Value("${es-cluster-port:0}")
	private int clusterPort;

	@Value("${es-init:N}")
	private String esInit;

	private TransportClient client;

	@Bean
	public Client init() {
		if (esInit.equals("Y")) {
			// With sniffing off, the client uses only the one address added below and does not
			// discover other nodes.
			Settings settings = Settings.builder().put("client.transport.sniff", false).put("cluster.name", clusterName).build();
			this.client = new PreBuiltTransportClient(settings);
			try {
				// If the host cannot be resolved, the error is logged and the client is returned
				// with no address, so later requests have no node to reach.
				this.client.addTransportAddress(new InetSocketTransportAddress(InetAddress.getByName(clusterIp), clusterPort));
			} catch (UnknownHostException e) {
				logger.error(e);
			}
		}
		return this.client;
	}

	public String getClusterName() {
		return clusterName;
	}

	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}

}
