/*
 * Empty Spring service bean that declares no fields or methods.
 */
package com.dorrolin.icop.support.pub.service;

import org.springframework.stereotype.Service;

@Service
public class BaseService {
}
