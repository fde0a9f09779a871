/* Plain stand-in for the OpenJUMP host: where a layer came from. */
package com.vividsolutions.jump.workbench.model;

public class DataSourceQuery {

    private DataSource dataSource = new DataSource();

    public DataSource getDataSource() {
        return dataSource;
    }
}
