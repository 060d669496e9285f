/*
 * Builds the Swagger 2 documentation descriptor for the REST API, and only under the dev Spring
 * profile. A single bean method gathers the title and contact metadata. It adds an optional token
 * request header to every documented operation and limits the documentation to handlers in the
 * com.belsatia package tree.
 */
package com.belsatia.platform.config;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.ParameterBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.schema.ModelRef;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Contact;
import springfox.documentation.service.Parameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * 
 * @Description : swagger配置
 */
@Configuration
@EnableSwagger2
@Profile({ "dev" })
public class SwaggerConfig {

    private static final Logger log = LoggerFactory.getLogger(SwaggerConfig.class);

    /**
     * 配置Swagger
     */
    @Bean
    public Docket buildDocket() {
        log.debug("SwaggerConfig ApiInfo Config");
        // Metadata shown at the top of the generated documentation page; it has no effect on how
        // requests are handled.
        ApiInfo apiInfo = new ApiInfoBuilder()//
                .title("SAC API")//
                .description("接口文档，内容详细，极大的减少了前后端的沟通成本，同时确保代码与文档保持高度一致，极大的减少维护文档的时间。")//
                .termsOfServiceUrl("http://www.company.example")//
                .contact(new Contact("Example Corp", "http://www.company.example", "support@company.example"))//
                .version("1.3")//
                .build();

        log.debug("SwaggerConfig Parameter Config");
        /*
         * 全局请求头参数
         */
        ParameterBuilder pb = new ParameterBuilder();
        // Declares token as a header parameter that is not required, so the documentation page
        // offers a field for it on each operation without making callers fill it in.
        pb.name("token")//
                .description("令牌")//
                .modelRef(new ModelRef("string"))//
                .parameterType("header")//
                .required(false);
        List<Parameter> params = new ArrayList<Parameter>();
        params.add(pb.build());
        // Springfox joins successive apis selectors with a logical AND, so the any() selector adds
        // nothing and only handlers whose class lies under com.belsatia are listed; every path of
        // those handlers is kept.
        return new Docket(DocumentationType.SWAGGER_2)//
                .apiInfo(apiInfo)//
                .globalOperationParameters(params)//
                .select()//
                .apis(RequestHandlerSelectors.any())//
                .apis(RequestHandlerSelectors.basePackage("com.belsatia"))//
                .paths(PathSelectors.any())//
                .build();
    }
}
