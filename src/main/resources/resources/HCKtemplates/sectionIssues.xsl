<?xml version="1.0" encoding="UTF-8"?>
<!--#ReportName:Issues, Sort:Issues#-->
<!-- The health check's "Issues" report page: the page of styleDefault.xsl. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="styleDefault.xsl"/>
</xsl:stylesheet>
