<?xml version='1.0' encoding='ISO-8859-1' ?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<helpset version="2.0">
  <title>Array Management Window Help</title>
  <maps>
    <homeID>volume_properties</homeID>
    <mapref location="samMap.jhm"/>
  </maps>
</helpset>
