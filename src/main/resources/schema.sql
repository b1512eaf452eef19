-- Tables and columns that the library's SQL names (db, DBSignal, EventLog, EventDescription).
create table seq (seqtable varchar(64) primary key, nextnumber int);
insert into seq values ('signals',1), ('idrules',1), ('parserules',1), ('affectrules',1),
  ('analisysrules',1), ('systemlog',1);

create table signals (id int primary key, name varchar(255), class varchar(255),
  description varchar(255), parent int, type varchar(64), xmlcontent varchar(4000),
  ismultiple varchar(16), archivetable varchar(255), timeout int, classid int);
create table idrules (id int primary key, signal int, relnumeric int, test varchar(255), line int,
  startcol int, matchstring varchar(255), endcol int, numchars int, casesense varchar(16),
  xmlcontent varchar(4000), lineidstring varchar(255));
create table parserules (id int primary key, signal int, relnumeric int, attribute varchar(255),
  line int, startcol int, matchstring varchar(255), startstring varchar(255),
  endstring varchar(255), endcol int, maxchars int, casesense varchar(16), align int,
  xmlcontent varchar(4000), lineidstring varchar(255), recordidstring varchar(255));
create table affectrules (id int primary key, signalid int, classpattern varchar(255),
  objectpattern varchar(255));
create table analisysrules (id int primary key, signal int, rulecontent clob, ruleclass clob,
  classname varchar(255));

-- creationtime is text: EventLog writes 'yyyy-MM-dd:HH:mm'
create table systemlog (id int primary key, creationtime varchar(32), message varchar(4000));

create table nmobject (id int primary key, name varchar(255), reportedas varchar(255), manager int);
create table nmpuertosaxe (objectid int, ruta int, senalizador int, tipo_dispositivo int,
  dev_inicial int, dev_final int);
create table nmrutas (objectid int);
create table nmrutaxoperador (ruta int, operador int);
create table nmconexionessemipermanentes (ls int, slc varchar(64), tipo_dev_1 int,
  numero_dev_1 int, tipo_dev_2 int, numero_dev_2 int);
create table nmtiposdispositivos (objectid int);
create table nmfaultcode (code varchar(64), descripcion varchar(255));
