/*
 * Stands in for the Elasticsearch cluster that EsClientBuilder and ESCommonOpertor reach: with es-init=Y and
 * es-embedded=Y a real Elasticsearch 5.6 node (the elasticsearch jar with its transport-netty4 plugin) runs in
 * this program at es-cluster-ip:es-cluster-port, named es-cluster-name, its data under es-data-path (by
 * default the temp folder's icop-es). It starts before the program's beans, so the transport client finds it.
 */
package com.dorrolin.icop.stubs.search;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.node.InternalSettingsPreparer;
import org.elasticsearch.node.Node;
import org.elasticsearch.node.NodeValidationException;
import org.elasticsearch.transport.Netty4Plugin;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.EnvironmentAware;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

@Component
public class EmbeddedElasticsearch implements BeanFactoryPostProcessor, EnvironmentAware, DisposableBean {

	private Environment env;

	private Node node;

	@Override
	public void setEnvironment(Environment environment) {
		this.env = environment;
	}

	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
		if (!"Y".equals(env.getProperty("es-init")) || !"Y".equals(env.getProperty("es-embedded"))) {
			return;
		}
		Settings settings = Settings.builder().put("cluster.name", env.getProperty("es-cluster-name"))
				.put("network.host", env.getProperty("es-cluster-ip")).put("transport.tcp.port", env.getProperty("es-cluster-port"))
				.put("transport.type", "netty4").put("http.enabled", false)
				.put("path.home", env.getProperty("es-data-path", new File(System.getProperty("java.io.tmpdir"), "icop-es").getPath()))
				.build();
		node = new Node(InternalSettingsPreparer.prepareEnvironment(settings, null), Collections.singletonList(Netty4Plugin.class)) {
		};
		try {
			node.start();
		} catch (NodeValidationException e) {
			throw new IllegalStateException("Elasticsearch 节点启动失败: " + e.getMessage(), e);
		}
	}

	@Override
	public void destroy() throws IOException {
		if (node != null) {
			node.close();
		}
	}
}
