<?xml version="1.0" encoding="UTF-8"?>
<!-- The style of the help pages: the named template PageStyle writes their style element. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template name="PageStyle">
    <style type="text/css">body { font-family: sans-serif } th { text-align: left }</style>
  </xsl:template>
</xsl:stylesheet>
