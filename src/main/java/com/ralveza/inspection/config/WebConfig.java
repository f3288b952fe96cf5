/*
 * Configures Spring MVC in two ways: it captures the user and project for API requests, and it
 * allows cross-origin access on all paths from the origins that SystemConfig supplies.
 */
package com.ralveza.inspection.config;

import com.ralveza.inspection.interceptor.CurrentUserInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebConfig implements WebMvcConfigurer {

    @Autowired
    private SystemConfig systemConfig;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(new CurrentUserInterceptor()).addPathPatterns("/api/**");
    }

    @Override
    public void addCorsMappings(CorsRegistry registry) {
        // Any path accepts cross-origin calls from these origins, using Spring's default allowed
        // methods.
        registry.addMapping("/**").allowedOrigins(systemConfig.getOrigins());
    }
}
